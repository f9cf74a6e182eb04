// Replaces the platform's upload settings of a button or menu item.
package kd.bos.upload;

import java.io.Serializable;

public class UploadOption implements Serializable {
	private static final long serialVersionUID = 1L;
}

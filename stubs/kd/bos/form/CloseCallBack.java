// Replaces the platform's callback run when a form opened from another one is closed.
package kd.bos.form;

public class CloseCallBack {
}

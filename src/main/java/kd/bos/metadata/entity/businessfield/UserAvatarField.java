/*
 * A basedata property field that shows a user's picture: it displays picturefield, sends the
 * client an editor with type picture and s set to view, and uses a UserAvatarEdit on the server.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.Map;

import kd.bos.form.field.UserAvatarEdit;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class UserAvatarField extends BasedataPropField {
  public UserAvatarField() {
    setRefDisplayProp("picturefield");
  }

  public Map<String, Object> createEditor() {
    Map<String, Object> editor = super.createEditor();
    editor.put("type", "picture");
    editor.put("s", "view");
    return editor;
  }

  protected UserAvatarEdit createServerEditor() {
    return new UserAvatarEdit();
  }
}

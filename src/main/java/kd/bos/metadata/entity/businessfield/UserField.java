/*
 * A basedata field for users with a fixed base entity id. It produces a UserProp that carries the
 * F7 style, a UserEdit server editor and a client editor of type user, and a current-user default
 * value can replace the inherited default.
 */
package kd.bos.metadata.entity.businessfield;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FieldDefValue;
import kd.bos.entity.property.FieldDefValueType;
import kd.bos.entity.property.UserProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.UserEdit;
import kd.bos.metadata.entity.fielddefvalue.DefValueDesign;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class UserField extends BasedataField {
  private int f7Style;

  protected FieldEdit createServerEditor() {
    return new UserEdit();
  }

  @SimplePropertyAttribute
  public String getBaseEntityId() {
    return "68bde9ca00000eac";
  }

  @SimplePropertyAttribute
  public int getF7Style() {
    return this.f7Style;
  }

  public void setF7Style(int f7Style) {
    this.f7Style = f7Style;
  }

  public Map<String, Object> createEditor() {
    Map<String, Object> ctlRet = super.createEditor();
    ctlRet.put("type", "user");
    return ctlRet;
  }

  protected BasedataProp createDynamicProperty() {
    return new UserProp();
  }

  protected void setDynamicProperty(BasedataProp prop) {
    super.setDynamicProperty(prop);
    UserProp userProp = (UserProp) prop;
    userProp.setF7Style(getF7Style());
  }

  public String getCompareGroupID() {
    return "0,1,2,6";
  }

  protected String getFunctionName() {
    return "getUser";
  }

  protected FieldDefValue buildFieldDefValue() {
    // Starts from the superclass default and replaces it only when the design's function type is
    // getCurrentUser. That case builds a Variable default whose variable name is the design's
    // function parameter and whose function is getCurrentUser. No design, no function type, or any
    // other function type keeps the inherited value.
    FieldDefValue defValue = super.buildFieldDefValue();
    DefValueDesign defValueDesign = getDefValueDesign();
    if ((defValueDesign != null) && (defValueDesign.getFuncType() != null)) {
      switch (defValueDesign.getFuncType()) {
        case "getCurrentUser":
          defValueDesign.getFuncParameter();
          defValue = new FieldDefValue();
          defValue.setDefValueType(FieldDefValueType.Variable);
          defValue.setVarName(getDefValueDesign().getFuncParameter());
          defValue.setFuncName("getCurrentUser");
      }
    }
    return defValue;
  }
}

/*
 * Base data field differing from BasedataField only by creating a MobBasedataEdit server editor.
 */
package kd.bos.metadata.entity.businessfield;

import kd.bos.form.field.MobBasedataEdit;
import kd.sdk.annotation.SdkPublic;

/**
 * 移动端基础资料字段
 */
@SdkPublic
public class MobBasedataField extends BasedataField
{
  protected MobBasedataEdit createServerEditor()
  {
    return new MobBasedataEdit();
  }
}

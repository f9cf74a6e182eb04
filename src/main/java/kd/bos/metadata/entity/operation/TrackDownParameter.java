/*
 * Describes a downstream tracking operation with four settings: track-all, entry search, target
 * bill and a bill used for right checks. createEntityOperateParameter writes all four into a new
 * map on every call, including nulls and false values. No resetItemId override appears, so the
 * inherited behaviour applies.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class TrackDownParameter extends OperationParameter
{
  private boolean trackAll;
  private boolean searchEntry;
  private String targetBill;
  private String checkRightBill;

  @SimplePropertyAttribute(name="TrackAll")
  public boolean isTrackAll()
  {
    return this.trackAll;
  }
  public void setTrackAll(boolean trackAll) {
    this.trackAll = trackAll;
  }

  @SimplePropertyAttribute(name="SearchEntry")
  public boolean isSearchEntry() {
    return this.searchEntry;
  }
  public void setSearchEntry(boolean searchEntry) {
    this.searchEntry = searchEntry;
  }

  @SimplePropertyAttribute
  public String getTargetBill() {
    return this.targetBill;
  }

  public void setTargetBill(String targetBill) {
    this.targetBill = targetBill;
  }

  @SimplePropertyAttribute
  public String getCheckRightBill() {
    return this.checkRightBill;
  }

  public void setCheckRightBill(String checkRightBill) {
    this.checkRightBill = checkRightBill;
  }

  @Override
  public Map<String, Object> createEntityOperateParameter(EntityMetadata pojoEntityMetadata)
  {
    // Every key is always present. The single checkRightBill string is stored unchanged under
    // track_checkrightbills, and a null target bill still creates its key.
    Map<String, Object> para = new HashMap<>();
    para.put("targetbill", getTargetBill());
    para.put("istrackall", isTrackAll());
    para.put("issearchentry", isSearchEntry());
    para.put("track_checkrightbills", getCheckRightBill());
    return para;
  }
}

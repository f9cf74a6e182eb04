/*
 * Describes an upstream tracking operation with three flags: track-all, source right check and
 * entry search. createEntityOperateParameter always writes the track-all and entry-search flags
 * and adds the source-right flag only when it is true. There is no field id here, so nothing is
 * remapped.
 */
package kd.bos.metadata.entity.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.metadata.entity.EntityMetadata;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class TrackUpParameter extends OperationParameter
{
  private boolean trackAll;
  private boolean checkSrcRight;
  private boolean searchEntry;

  @SimplePropertyAttribute(name="TrackAll")
  public boolean isTrackAll()
  {
    return this.trackAll;
  }
  public void setTrackAll(boolean trackAll) {
    this.trackAll = trackAll;
  }

  @SimplePropertyAttribute(name="CheckSrcRight")
  public boolean isCheckSrcRight() {
    return this.checkSrcRight;
  }
  public void setCheckSrcRight(boolean checkSrcRight) {
    this.checkSrcRight = checkSrcRight;
  }

  @SimplePropertyAttribute(name="SearchEntry")
  public boolean isSearchEntry() {
    return this.searchEntry;
  }
  public void setSearchEntry(boolean searchEntry) {
    this.searchEntry = searchEntry;
  }

  @Override
  public Map<String, Object> createEntityOperateParameter(EntityMetadata pojoEntityMetadata)
  {
    // istrackall and issearchentry are written even when false, so readers can rely on both keys
    // existing.
    Map<String, Object> para = new HashMap<>();
    para.put("istrackall", isTrackAll());
    // track_checksrcright is present only as true; when the flag is false it is left out, not set
    // to false.
    if (isCheckSrcRight()) {
      para.put("track_checksrcright", isCheckSrcRight());
    }

    para.put("issearchentry", isSearchEntry());
    return para;
  }
}

/*
 * Bill entity whose runtime type is LogBillEntityType and whose database route key is taken from
 * DBRoute.log.
 */
package kd.bos.metadata.entity;

import kd.bos.db.DBRoute;
import kd.bos.entity.LogBillEntityType;
import kd.bos.entity.MainEntityType;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
     public class LogBillEntity extends BillEntity {

    @Override
    protected MainEntityType createDataEntityType()
  {
    return new LogBillEntityType();
  }

    @Override
    public String getdbRoute() {
        return DBRoute.log.getRouteKey();
    }
}

package kd.bos.metadata.form;

import kd.sdk.annotation.SdkPublic;

/**
 * List form grid view meta
 */
@SdkPublic
public interface IListGridViewAp {

}

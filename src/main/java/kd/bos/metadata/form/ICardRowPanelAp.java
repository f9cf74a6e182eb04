package kd.bos.metadata.form;

import kd.sdk.annotation.SdkPublic;

/**
 * 卡片容器列表行容器
 */
@SdkPublic
public interface ICardRowPanelAp {

}

package kd.bos.metadata.form;

import kd.sdk.annotation.SdkPublic;

/**
 * Mobile user guide form metadata aplication class.
 */
@SdkPublic
public class MobileUserGuideFormAp extends MobileFormAp
{
    public MobileUserGuideFormAp() {
    }
}

/*
 * Builds the bill form's client description as the parent does, then sets its type to LogBillForm,
 * overwriting any earlier type value.
 */
package kd.bos.metadata.form;

import java.util.Map;

import kd.sdk.annotation.SdkPublic;

/**
 * 日志单据表单布局，控件类型为LogBillForm
 */
@SdkPublic
public class LogBillFormAp  extends BillFormAp {


    @Override
    public Map<String, Object> createControl(){
        Map<String, Object> ctl = super.createControl();
        ctl.put("type", "LogBillForm");
        return ctl;
    }
}

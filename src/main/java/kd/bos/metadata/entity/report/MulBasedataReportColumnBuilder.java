package kd.bos.metadata.entity.report;

import kd.bos.entity.report.ReportColumn;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.businessfield.MulBasedataField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.form.control.EntryFieldAp;

/**
 * ReportColumn生成器
 *
 */
public class MulBasedataReportColumnBuilder extends ReportColumnBuilder {

    @Override
    public ReportColumn createReportColumn(EntryFieldAp field) {
        ReportColumn column = new ReportColumn();
        // The base step sets the display property of the multi-select field.
        createReportColumn(field, column);

        Field<?> f = field.getField();
        // Other field kinds get a plain column with only the base settings and no field type.
        if (f instanceof MulBasedataField) {
            // The column names the referenced entity by number; an unknown id leaves it null.
            String baseEntityId = ((MulBasedataField) f).getBaseEntityId();
            // A null base entity id leaves the entity id unset, but the field type is still set to
            // mulbasedata.
            if (baseEntityId != null) {
                column.setEntityId(MetadataDao.getEntityNumberById(baseEntityId));
            }
            column.setFieldType("mulbasedata");
        }
        return column;
    }
}

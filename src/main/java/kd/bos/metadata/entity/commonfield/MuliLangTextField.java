/*
 * Defines the metadata of a multi-language text field. The field builds a MuliLangTextProp for the
 * main entity, and registerProperty also registers a TextProp with the same key on the entity's
 * locale type. When a privacy type is set, registerProperty adds a companion PrivacyProp as well.
 * The default value is held as a LocaleString, and the String getter and setter read and write its
 * locale value. isGlang2Text decides whether only plain GLang text is used: it requires the GL
 * flag and then asks an extension point, and its answer picks both the client editor type and the
 * server editor class.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.ext.DataEntityExtPointProxy;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.property.PrivacyProp;
import kd.bos.entity.property.TextProp;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.GLangTextEdit;
import kd.bos.form.field.TextEdit;
import kd.sdk.annotation.SdkPublic;

/**
 * 多语字段。
 */
@SdkPublic
public class MuliLangTextField extends TextField {
    private static final long serialVersionUID = 925386279875999430L;
	private boolean mutiLine;
	private boolean gl;
	/**
	 * Starts non-null, but setMultiDefValue can set it to null, so getDefValue checks for null and
	 * setDefValue re-creates it.
	 */
	private LocaleString defValue = new LocaleString();
	
	/**是否取GLang中的文体为多语合理性属性
	 * @return boolean
	*/
	@SimplePropertyAttribute(name="GL")
	@DefaultValueAttribute("false")
    public boolean isGL() {
		return gl;
	}

	public void setGL(boolean gl) {
		this.gl = gl;
	}

    /**是否多行
     * @return boolean
     */
	@SimplePropertyAttribute(name = "MutiLine")
    public boolean isMutiLine() {
        return this.mutiLine;
    }

    public void setMutiLine(boolean value) {
        this.mutiLine = value;
    }

    @Override
	public TextProp createDynamicProperty() {
        MuliLangTextProp muliLangTextProp = new MuliLangTextProp();
        return muliLangTextProp;
    }

    @Override
    public DynamicProperty registerProperty(DynamicObjectType dt) {
        DynamicProperty property = super.registerProperty(dt);

        // 如果字段是虚字段就不需要映射数据库了
        boolean dbIgnore = StringUtils.isBlank(getFieldName()) ? true : false;

        // add locale text property

        DynamicObjectType localeDt = dt.getOrCreateLocaleType();

        // The locale copy reuses the field key as its name and the field name as its column alias,
        // and it defaults to an empty string; it is kept out of the database when the field name
        // is blank.
        TextProp sp = new TextProp();
        sp.setName(getKey());
        sp.setAlias(getFieldName());
        sp.setEncrypt(this.isEncrypt());
        sp.setDbIgnore(dbIgnore);
        sp.setDefaultValue("");
        sp.setDisplayName(getName());
        localeDt.registerSimpleProperty(sp);

        // 如果当前字段是隐私字段,创建出关联字段
        if (getPrivacyType() != 0) {
            // For a privacy field, encryption is switched off on the locale copy and a companion
            // property is registered with the suffix "_pr". For example, key "desc" and field name
            // "fdesc" give "desc_pr" with alias "fdesc_pr"; the alias is empty when the field is
            // virtual.
            sp.setEncrypt(false);
            sp.setPrivacyType(getPrivacyType());
            PrivacyProp localePrivacy = new PrivacyProp();
            localePrivacy.setName(sp.getName() + "_pr");
            localePrivacy.setAlias(dbIgnore ? "" : (sp.getAlias() + "_pr"));
            localePrivacy.setOriginalPropKey(getKey());
            localePrivacy.setDbIgnore(dbIgnore);
            localeDt.registerSimpleProperty(localePrivacy);
        }

        return property;
    }

    @Override
	protected void setDynamicProperty(TextProp prop) {
        super.setDynamicProperty(prop);
        prop.setEncrypt(isEncrypt());
        // The whole LocaleString is passed as the property default, not just the locale value that
        // getDefValue returns.
        prop.setDefValue(getMultiDefValue());

        // The main property maps to a column only when GL is on and a field name exists; otherwise
        // it is always dbIgnore.
        if (isGL()) {
            prop.setDbIgnore(StringUtils.isBlank(getFieldName()));
            if (prop instanceof MuliLangTextProp) {
                ((MuliLangTextProp) prop).setGL(true);
                ((MuliLangTextProp)prop).setGlangText(isGlang2Text());
            }
        } else {
            prop.setDbIgnore(true);
        }
    }

    @Override
    public Map<String, Object> createEditor() {
        Map<String, Object> ctl = super.createEditor();
        // Uses the same extension-point answer as createServerEditor, so the client editor type
        // and the server editor stay consistent; multiLine is sent in both cases.
        if(isGlang2Text()){
            ctl.put("type", "text");
        }else {
            ctl.put("type", "localeText");
        }
        ctl.put("multiLine", mutiLine);
        return ctl;
    }

    @Override
    public String getDefValue() {
        return defValue == null ? null : defValue.getLocaleValue();
    }

    @Deprecated
    @Override
    public void setDefValue(String defValue) {
        // Re-creates the holder so that this setter does not fail after setMultiDefValue(null).
        if (this.defValue == null) {
            this.defValue = new LocaleString();
        }

        this.defValue.setLocaleValue(defValue);
    }

    /**
     * 多语字段默认值
     * @return value
     */
    @SimplePropertyAttribute(name = "DefValue")
    public LocaleString getMultiDefValue() {
        return defValue;
    }

    /**
     * 设置多语字段默认值
     */
    public void setMultiDefValue(LocaleString multiDefValue){
        this.defValue = multiDefValue;
    }

    /**
     * glang仅维护纯文本的处理
     * 服务标识：kd.bos.metadata.entity.commonfield.MuliLangTextField.useGlangText
     * 接口：kd.bos.metadata.entity.commonfield.IMuliLangTextExtService
     * 第一个参数：String->当前字段实体标识
     * 第二个参数：String->当前字段标识
     * 返回值：Boolean->是否只取GLang的text字段并仅支持纯文本
     */
    private boolean isGlang2Text() {
        // Returns early, so the extension point is never consulted while GL is off.
        if (!isGL()) {
            return false;
        }
        String fieldKey = getKey();
        String entityNumber;
        // Extensions receive an empty entity number when the field is not attached to entity
        // metadata.
        if (this.entityMetadata != null) {
            entityNumber = this.entityMetadata.getKey();
        } else {
            entityNumber = "";
        }
        // An AtomicBoolean is used because the lambda cannot assign a local variable; the result
        // stays false if the callback is never invoked.
        AtomicBoolean onlyGlang = new AtomicBoolean(false);
        DataEntityExtPointProxy<IMuliLangTextExtService> pointProxy = DataEntityExtPointProxy.create(IMuliLangTextExtService.class, "kd.bos.metadata.entity.commonfield.MuliLangTextField.useGlangText");
        pointProxy.call(ext -> onlyGlang.set(((IMuliLangTextExtService) ext).useGlangText(entityNumber, fieldKey)));
        return onlyGlang.get();
    }

    @Override
    protected FieldEdit createServerEditor() {
        if (isGlang2Text()) {
            // The sensitive-info flag is copied by hand here because the inherited editor path is
            // skipped.
            TextEdit edit = new GLangTextEdit();
            edit.setSensitiveInfo(isSensitiveInfo());
            return edit;
        }
        return super.createServerEditor();
    }
}

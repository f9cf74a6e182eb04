/*
 * Wraps a DcBinder supplied by subclasses through setBinder and builds a new XML or JSON
 * serializer on every call, so no serializer settings carry over from one call to the next. The
 * diff methods serialize the metadata against a base object, and the deserialize methods apply
 * input onto a base object.
 */
package kd.bos.metadata.dao;

import java.util.Map;

import kd.bos.dataentity.serialization.DcBinder;
import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.dataentity.serialization.DcxmlSerializer;

public abstract class AbstractMetadataSerializer {

	private DcBinder binder;
	private boolean ignoreTrimText;
	
	public DcBinder getBinder() {
		return binder;
	}
	

	protected void setBinder(DcBinder binder) {
		this.binder = binder;
	}

	public boolean isIgnoreTrimText() {
		return ignoreTrimText;
	}

	public void setIgnoreTrimText(boolean ignoreTrimText) {
		this.ignoreTrimText = ignoreTrimText;
	}

	public Object deserializeFromMap(Map<String, Object> metaMap, Object baseObject) {
		DcJsonSerializer ser = new DcJsonSerializer(binder);
		return ser.deserializeFromMap(metaMap, baseObject);
	}
	
	public Object deserializeFromXml(String xml, Object baseMetadata) {
		return this.deserializeFromXml(xml, baseMetadata, false);
	}
	
	/**
	 * Uses the serializer's default settings: no indentation, and ignoreTrimText is not applied.
	 */
	public String buildDiffXml(Object metadata, Object baseMetadata) {
		DcxmlSerializer serializer = new DcxmlSerializer(binder);
		return serializer.serializeToString(metadata, baseMetadata);
	}
	
	public String buildDiffXml(Object metadata, Object baseMetadata, boolean onlyLocaleValue) {
		return this.buildDiffXml(metadata, baseMetadata, onlyLocaleValue, false);
	}
	
	/**
	 * This is the only method that applies ignoreTrimText, and its output is indented with
	 * newlines.
	 */
	public String buildDiffXml(Object metadata, Object baseMetadata, boolean onlyLocaleValue, boolean isLocaleValueFull) {
		DcxmlSerializer serializer = new DcxmlSerializer(binder);
		serializer.setOnlyLocaleVale(onlyLocaleValue);
		serializer.setIndent(true);
		serializer.setNewlines(true);
		serializer.setIsLocaleValueFull(isLocaleValueFull);
		serializer.setIgnoreTrimText(ignoreTrimText);
		return serializer.serializeToString(metadata, baseMetadata);
	}
	
	/**
	 * The locale-full flag is the only setting applied before deserializing onto baseMetadata.
	 */
	public Object deserializeFromXml(String xml, Object baseMetadata, boolean isLocaleValueFull) {
		DcxmlSerializer serializer = new DcxmlSerializer(binder);
		serializer.setIsLocaleValueFull(isLocaleValueFull);
		return serializer.deserializeFromString(xml, baseMetadata);
	}

}

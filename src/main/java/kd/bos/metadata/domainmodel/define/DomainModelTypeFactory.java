/*
 * Maps a model type id to a fixed list of element class names and turns that list into a fresh
 * DomainModelType on every call. An id is looked up in the MODELS table first; only when that
 * fails does the "FormModel" suffix rule pick the shared form list, and an id matched by neither
 * throws. Each listed class is then resolved through TypesContainer, and only resolved classes
 * become element types, in array order. When properties are requested, fillProperties reads each
 * element class's data entity type and copies its property names and simple defaults into Property
 * objects. Nothing is cached, so callers may change the returned model freely.
 */
package kd.bos.metadata.domainmodel.define;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.metadata.domainmodel.DomainModelType;
import kd.bos.metadata.domainmodel.ElementType;
import kd.bos.metadata.domainmodel.Property;
import kd.sdk.annotation.SdkPublic;

/**
 * Builds the model types from the element classes of this module. Each element type is named by
 * the simple name of its class, which is also its XML element name. Classes that are not on the
 * class path are left out, so a model only binds elements it can create.
 * <p>
 * Form model types (BaseFormModel, BillFormModel, ReportFormModel and every other id ending in
 * "FormModel") share the form and entity elements; PrintModel holds the print elements and
 * AppModel the application metadata. The rule and balance models (ConvertRuleModel,
 * CtConvertRuleModel, WriteBackRuleModel, BalanceModel, BalanceUpdateModel, EarlyWarnModel,
 * WarnScheduleModel) have their element classes in other modules and hold no elements here.
 */
@SdkPublic
public class DomainModelTypeFactory {

	/**
	 * Matched with endsWith and case-sensitively, so "BillFormModel" takes the form list but
	 * "BillFormmodel" or "FormModelX" do not.
	 */
	private static final String FORM_MODEL_SUFFIX = "FormModel";

	/**
	 * One array backs every form model id, so a class added here shows up in BaseFormModel,
	 * BillFormModel, ReportFormModel and any other id ending in the suffix at once. The simple
	 * name after the last dot becomes the element id, so renaming a class changes the XML element
	 * name it binds.
	 */
	private static final String[] FORM_ELEMENTS = {
			"kd.bos.metadata.Plugin",
			"kd.bos.metadata.entity.BaseEntity",
			"kd.bos.metadata.entity.BillEntity",
			"kd.bos.metadata.entity.BusinessControl",
			"kd.bos.metadata.entity.CtLinkSet",
			"kd.bos.metadata.entity.CtLinkSetItem",
			"kd.bos.metadata.entity.EmbedSubEntryEntity",
			"kd.bos.metadata.entity.EntityMetadata",
			"kd.bos.metadata.entity.EntryEntity",
			"kd.bos.metadata.entity.JsonSubEntryEntity",
			"kd.bos.metadata.entity.LinkEntryEntity",
			"kd.bos.metadata.entity.LinkSet",
			"kd.bos.metadata.entity.LinkSetItem",
			"kd.bos.metadata.entity.LogBillEntity",
			"kd.bos.metadata.entity.NameVersionEntryEntity",
			"kd.bos.metadata.entity.QueryEntity",
			"kd.bos.metadata.entity.SplitTable",
			"kd.bos.metadata.entity.SubEntryEntity",
			"kd.bos.metadata.entity.TreeEntryEntity",
			"kd.bos.metadata.entity.TreeSubEntryEntity",
			"kd.bos.metadata.entity.businessfield.AmountField",
			"kd.bos.metadata.entity.businessfield.AssistantField",
			"kd.bos.metadata.entity.businessfield.BaseUnitqtyField",
			"kd.bos.metadata.entity.businessfield.BasedataField",
			"kd.bos.metadata.entity.businessfield.BasedataPropField",
			"kd.bos.metadata.entity.businessfield.BillNoField",
			"kd.bos.metadata.entity.businessfield.BillStatusField",
			"kd.bos.metadata.entity.businessfield.BillTypeField",
			"kd.bos.metadata.entity.businessfield.CityField",
			"kd.bos.metadata.entity.businessfield.CreateDateField",
			"kd.bos.metadata.entity.businessfield.CreaterField",
			"kd.bos.metadata.entity.businessfield.CurrencyField",
			"kd.bos.metadata.entity.businessfield.FlexField",
			"kd.bos.metadata.entity.businessfield.GroupField",
			"kd.bos.metadata.entity.businessfield.ItemClass",
			"kd.bos.metadata.entity.businessfield.ItemClassField",
			"kd.bos.metadata.entity.businessfield.ItemClassTypeField",
			"kd.bos.metadata.entity.businessfield.MasterIdField",
			"kd.bos.metadata.entity.businessfield.MaterielField",
			"kd.bos.metadata.entity.businessfield.MobBasedataField",
			"kd.bos.metadata.entity.businessfield.ModifierField",
			"kd.bos.metadata.entity.businessfield.ModifyDateField",
			"kd.bos.metadata.entity.businessfield.MulBasedataField",
			"kd.bos.metadata.entity.businessfield.NameField",
			"kd.bos.metadata.entity.businessfield.OrgField",
			"kd.bos.metadata.entity.businessfield.ParentBasedataField",
			"kd.bos.metadata.entity.businessfield.PriceField",
			"kd.bos.metadata.entity.businessfield.PrintCountField",
			"kd.bos.metadata.entity.businessfield.QtyField",
			"kd.bos.metadata.entity.businessfield.RefBasedata",
			"kd.bos.metadata.entity.businessfield.RefBillField",
			"kd.bos.metadata.entity.businessfield.UnitField",
			"kd.bos.metadata.entity.businessfield.UserAvatarField",
			"kd.bos.metadata.entity.businessfield.UserField",
			"kd.bos.metadata.entity.businessfield.billstatusfield.StatusItem",
			"kd.bos.metadata.entity.commonfield.AdminDivisionField",
			"kd.bos.metadata.entity.commonfield.BigIntField",
			"kd.bos.metadata.entity.commonfield.CheckBoxField",
			"kd.bos.metadata.entity.commonfield.CheckBoxGroupField",
			"kd.bos.metadata.entity.commonfield.ComboField",
			"kd.bos.metadata.entity.commonfield.ComboItem",
			"kd.bos.metadata.entity.commonfield.DateField",
			"kd.bos.metadata.entity.commonfield.DateRangeField",
			"kd.bos.metadata.entity.commonfield.DateTimeField",
			"kd.bos.metadata.entity.commonfield.DecimalField",
			"kd.bos.metadata.entity.commonfield.DropdownItem",
			"kd.bos.metadata.entity.commonfield.IntegerField",
			"kd.bos.metadata.entity.commonfield.LargeTextField",
			"kd.bos.metadata.entity.commonfield.LongPressItem",
			"kd.bos.metadata.entity.commonfield.MulComboField",
			"kd.bos.metadata.entity.commonfield.MuliLangTextField",
			"kd.bos.metadata.entity.commonfield.RadioField",
			"kd.bos.metadata.entity.commonfield.RadioGroupField",
			"kd.bos.metadata.entity.commonfield.RadioOptGroupField",
			"kd.bos.metadata.entity.commonfield.RichTextField",
			"kd.bos.metadata.entity.commonfield.SignatureField",
			"kd.bos.metadata.entity.commonfield.StepperField",
			"kd.bos.metadata.entity.commonfield.TelephoneField",
			"kd.bos.metadata.entity.commonfield.TextAreaField",
			"kd.bos.metadata.entity.commonfield.TextField",
			"kd.bos.metadata.entity.commonfield.TimeField",
			"kd.bos.metadata.entity.commonfield.TimeRangeField",
			"kd.bos.metadata.entity.fielddefvalue.DefValueDesign",
			"kd.bos.metadata.entity.operation.AuditParameter",
			"kd.bos.metadata.entity.operation.CallListParameter",
			"kd.bos.metadata.entity.operation.CopyEntryParameter",
			"kd.bos.metadata.entity.operation.CopyParameter",
			"kd.bos.metadata.entity.operation.CustOperationParameter",
			"kd.bos.metadata.entity.operation.DelParameter",
			"kd.bos.metadata.entity.operation.DeleteEntryParameter",
			"kd.bos.metadata.entity.operation.DoNothingParameter",
			"kd.bos.metadata.entity.operation.DrawParameter",
			"kd.bos.metadata.entity.operation.EntryOpParameter",
			"kd.bos.metadata.entity.operation.ExportParameter",
			"kd.bos.metadata.entity.operation.ImportParameter",
			"kd.bos.metadata.entity.operation.ImportPreInsFile",
			"kd.bos.metadata.entity.operation.NewEntryParameter",
			"kd.bos.metadata.entity.operation.OpBizRuleElement",
			"kd.bos.metadata.entity.operation.OpenQingViewParameter",
			"kd.bos.metadata.entity.operation.Operation",
			"kd.bos.metadata.entity.operation.PushAndSaveParameter",
			"kd.bos.metadata.entity.operation.PushParameter",
			"kd.bos.metadata.entity.operation.SaveParameter",
			"kd.bos.metadata.entity.operation.StatusConvertParameter",
			"kd.bos.metadata.entity.operation.TrackDownParameter",
			"kd.bos.metadata.entity.operation.TrackUpParameter",
			"kd.bos.metadata.entity.operation.UnAuditParameter",
			"kd.bos.metadata.entity.validation.ConditionValidation",
			"kd.bos.metadata.entity.validation.CustValidation",
			"kd.bos.metadata.entity.validation.DynamicValidation",
			"kd.bos.metadata.entity.validation.GrpfieldsuniqueValidation",
			"kd.bos.metadata.entity.validation.MustInputValidation",
			"kd.bos.metadata.entity.validation.PreCondition",
			"kd.bos.metadata.entity.validation.Validation",
			"kd.bos.metadata.form.BillFormAp",
			"kd.bos.metadata.form.FormAp",
			"kd.bos.metadata.form.FormMetadata",
			"kd.bos.metadata.form.LogBillFormAp",
			"kd.bos.metadata.form.MenuItem",
			"kd.bos.metadata.form.MobileBillFormAp",
			"kd.bos.metadata.form.MobileFormAp",
			"kd.bos.metadata.form.MobileUserGuideFormAp",
			"kd.bos.metadata.form.ParameterFormAp",
			"kd.bos.metadata.form.cardentry.CardEntryAp",
			"kd.bos.metadata.form.cardentry.CardEntryFieldAp",
			"kd.bos.metadata.form.cardentry.CardEntryFixRowAp",
			"kd.bos.metadata.form.cardentry.CardEntryRowAp",
			"kd.bos.metadata.form.chart.BarChartAp",
			"kd.bos.metadata.form.chart.CustomChartAp",
			"kd.bos.metadata.form.chart.GaugeChartAp",
			"kd.bos.metadata.form.chart.HistogramChartAp",
			"kd.bos.metadata.form.chart.PieChartAp",
			"kd.bos.metadata.form.chart.PointLineChartAp",
			"kd.bos.metadata.form.chart.RadarChartAp",
			"kd.bos.metadata.form.container.AdvConAp",
			"kd.bos.metadata.form.container.AdvConBarItemAp",
			"kd.bos.metadata.form.container.AdvConChildPanelAp",
			"kd.bos.metadata.form.container.AdvConSummaryPanelAp",
			"kd.bos.metadata.form.container.AdvConToolbarAp",
			"kd.bos.metadata.form.container.ColumnAp",
			"kd.bos.metadata.form.container.ColumnPanelAp",
			"kd.bos.metadata.form.container.FieldgroupPanelAp",
			"kd.bos.metadata.form.container.FieldsetPanelAp",
			"kd.bos.metadata.form.container.FlexPanelAp",
			"kd.bos.metadata.form.container.GridFlatPanelAp",
			"kd.bos.metadata.form.container.HomePageTabAp",
			"kd.bos.metadata.form.container.HomePageTabItemAp",
			"kd.bos.metadata.form.container.LayoutFlexAp",
			"kd.bos.metadata.form.container.SidePanelAp",
			"kd.bos.metadata.form.container.SplitContainerAp",
			"kd.bos.metadata.form.container.SplitPanelAp",
			"kd.bos.metadata.form.container.TabAp",
			"kd.bos.metadata.form.container.TabPageAp",
			"kd.bos.metadata.form.container.WizardAp",
			"kd.bos.metadata.form.container.WizardPageAp",
			"kd.bos.metadata.form.control.BarItemAp",
			"kd.bos.metadata.form.control.ButtonAp",
			"kd.bos.metadata.form.control.CarouselFigureAp",
			"kd.bos.metadata.form.control.CodeEditAp",
			"kd.bos.metadata.form.control.DataModelDesignerAp",
			"kd.bos.metadata.form.control.DateSelectPanelAp",
			"kd.bos.metadata.form.control.EntryAp",
			"kd.bos.metadata.form.control.EntryFieldAp",
			"kd.bos.metadata.form.control.EntryFieldContainerAp",
			"kd.bos.metadata.form.control.EntryFieldGroupAp",
			"kd.bos.metadata.form.control.FieldAp",
			"kd.bos.metadata.form.control.FlatFieldAp",
			"kd.bos.metadata.form.control.FloatButtonAp",
			"kd.bos.metadata.form.control.FloatMenuAp",
			"kd.bos.metadata.form.control.FloatMenuItemAp",
			"kd.bos.metadata.form.control.FloatMenuPanelAp",
			"kd.bos.metadata.form.control.HtmlAp",
			"kd.bos.metadata.form.control.HyperlinkAp",
			"kd.bos.metadata.form.control.IFrameAp",
			"kd.bos.metadata.form.control.LabelAp",
			"kd.bos.metadata.form.control.OCRAp",
			"kd.bos.metadata.form.control.OperationColumnAp",
			"kd.bos.metadata.form.control.ProgressBarAp",
			"kd.bos.metadata.form.control.QRCodeAp",
			"kd.bos.metadata.form.control.RateAp",
			"kd.bos.metadata.form.control.RichTextEditorAp",
			"kd.bos.metadata.form.control.SegmentOption",
			"kd.bos.metadata.form.control.SegmentedControlAp",
			"kd.bos.metadata.form.control.SliderAp",
			"kd.bos.metadata.form.control.StepsAp",
			"kd.bos.metadata.form.control.StepsOption",
			"kd.bos.metadata.form.control.ToolbarAp",
			"kd.bos.metadata.form.control.grid.DataGridAp",
			"kd.bos.metadata.form.control.grid.column.AmountDataGridColumnAp",
			"kd.bos.metadata.form.control.grid.column.DataGridColumnAp",
			"kd.bos.metadata.form.control.grid.column.DateDataGridColumnAp",
			"kd.bos.metadata.form.control.grid.column.DecimalDataGridColumnAp",
			"kd.bos.metadata.form.control.grid.column.IntegerDataGridColumnAp",
			"kd.bos.metadata.form.control.grid.column.OperationDataGridColumnAp",
			"kd.bos.metadata.form.control.grid.column.PictureDataGridColumnAp",
			"kd.bos.metadata.form.control.grid.column.TextDataGridColumnAp",
			"kd.bos.metadata.form.control.grid.column.TimeDataGridColumnAp",
			"kd.bos.metadata.form.mcontrol.MBarItemAp",
			"kd.bos.metadata.form.mcontrol.MBlockMenuAp",
			"kd.bos.metadata.form.mcontrol.MBlockMenuItemAp",
			"kd.bos.metadata.form.mcontrol.MTabBarAp",
			"kd.bos.metadata.form.mcontrol.MTabBarFormAp",
			"kd.bos.metadata.form.mcontrol.MTabBarItemAp",
			"kd.bos.metadata.form.mcontrol.MToolbarAp",
			"kd.bos.metadata.form.mcontrol.SearchAp",
			"kd.bos.metadata.form.mcontrol.mobtable.MobTableAp",
			"kd.bos.metadata.form.mcontrol.mobtable.tablecolumn.AmountMobTableColumnAp",
			"kd.bos.metadata.form.mcontrol.mobtable.tablecolumn.DateMobTableColumnAp",
			"kd.bos.metadata.form.mcontrol.mobtable.tablecolumn.DecimalMobTableColumnAp",
			"kd.bos.metadata.form.mcontrol.mobtable.tablecolumn.IntegerMobTableColumnAp",
			"kd.bos.metadata.form.mcontrol.mobtable.tablecolumn.MobTableColumnAp",
			"kd.bos.metadata.form.mcontrol.mobtable.tablecolumn.PictureMobTableColumnAp",
			"kd.bos.metadata.form.mcontrol.mobtable.tablecolumn.TextMobTableColumnAp",
			"kd.bos.metadata.form.mcontrol.mobtable.tablecolumn.TimeMobTableColumnAp",
			"kd.bos.metadata.form.rule.FieldId",
			"kd.bos.metadata.form.rule.FormRule",
			"kd.bos.metadata.form.spread.SpreadAp",
			"kd.bos.metadata.form.userguide.GuideItemAp",
			"kd.bos.metadata.form.userguide.GuidePageAp",
			"kd.bos.metadata.form.widget.WidgetAp",
			"kd.bos.metadata.form.widget.WidgetContainerAp",
			"kd.bos.metadata.form.widget.WidgetGroupPanelAp",
			"kd.bos.metadata.kflow.rule.KFlowRule",
			"kd.bos.metadata.perm.PermissionControl",
			"kd.bos.metadata.perm.PermissionDimension",
			"kd.bos.metadata.perm.PermissionItem",
	};

	/**
	 * Reached only through the "PrintModel" entry in MODELS; none of these classes is part of the
	 * form list.
	 */
	private static final String[] PRINT_ELEMENTS = {
			"kd.bos.metadata.form.PrintFormAp",
			"kd.bos.metadata.form.PrintMetadata",
			"kd.bos.metadata.print.control.Barcode",
			"kd.bos.metadata.print.control.Text",
	};

	/**
	 * Mixes two packages; both classes must resolve for AppModel to hold two element types, and an
	 * unresolved one is simply dropped.
	 */
	private static final String[] APP_ELEMENTS = {
			"kd.bos.metadata.devportal.AppMetadata",
			"kd.bos.entity.devportal.AppMenuElement",
	};

	/**
	 * An empty but non-null array: ids mapped to it pass the null check in getDomainModelType and
	 * yield a model with no element types instead of an exception.
	 */
	private static final String[] NO_ELEMENTS = {};

	/**
	 * Filled once by the static block and only read afterwards. Explicit ids here are checked
	 * before the suffix rule, so an entry would override the form list for an id that also ends in
	 * "FormModel".
	 */
	private static final Map<String, String[]> MODELS = new HashMap<>();
	static {
		// Maps the print model id to PRINT_ELEMENTS.
		MODELS.put("PrintModel", PRINT_ELEMENTS);
		MODELS.put("AppModel", APP_ELEMENTS);
		// The seven ids from here on all share NO_ELEMENTS; removing one of these lines makes that
		// id fail with metaNotFound rather than return an empty model.
		MODELS.put("ConvertRuleModel", NO_ELEMENTS);
		MODELS.put("CtConvertRuleModel", NO_ELEMENTS);
		MODELS.put("WriteBackRuleModel", NO_ELEMENTS);
		MODELS.put("BalanceModel", NO_ELEMENTS);
		MODELS.put("BalanceUpdateModel", NO_ELEMENTS);
		MODELS.put("EarlyWarnModel", NO_ELEMENTS);
		MODELS.put("WarnScheduleModel", NO_ELEMENTS);
	}

	/**
	 * Only static members are used, so no instance is ever needed.
	 */
	private DomainModelTypeFactory() {
	}

	/**
	 * A new model type of this id. With withProperties each element type lists the properties of
	 * its class, and a property's editor holds its default value under "default" when it has one.
	 * An unknown id throws a KDException.
	 */
	public static DomainModelType getDomainModelType(String id, boolean withProperties) {
		// A null id skips the map lookup altogether, because HashMap would accept null as a key
		// and just find nothing.
		String[] classNames = id == null ? null : MODELS.get(id);
		// The suffix rule is a fallback: it runs only when the map lookup found no array. Example:
		// "ReportFormModel" is not a key, ends with the suffix, and gets FORM_ELEMENTS;
		// "PrintModel" already has an array and never reaches this test.
		if (classNames == null && id != null && id.endsWith(FORM_MODEL_SUFFIX)) {
			classNames = FORM_ELEMENTS;
		}
		// Reached for a null id or an unknown id without the suffix. String.format renders a null
		// id as the text "null" inside the message.
		if (classNames == null) {
			throw new KDException(BosErrorCode.metaNotFound, String.format(ResManager.loadKDString("模型类型%s不存在。",
					"DomainModelTypeFactory_0", "bos-metadata"), id));
		}
		// A new model object on each call, so changes a caller makes to the result do not leak
		// into later calls.
		DomainModelType modelType = new DomainModelType(id);
		// The model's display name is just its id wrapped in a LocaleString, not a translated
		// label.
		modelType.setName(new LocaleString(id));
		// Iterates the shared array without changing it; the array itself never leaves this
		// method.
		for (String className : classNames) {
			// A class name that cannot be resolved yields null here, and the loop drops that
			// element.
			Class<?> cls = TypesContainer.getOrRegister(className);
			if (cls == null) {
				continue;
			}
			// The element id is the simple class name and the full name is kept as className, so
			// ElementType.getDataEntityType can later resolve the class again.
			ElementType elementType = new ElementType(cls.getSimpleName(), className);
			// Like the model, the element's name is its id and not a localized caption.
			elementType.setName(new LocaleString(cls.getSimpleName()));
			// Without properties each element type keeps the empty list it was created with, which
			// is the cheaper form when only element names and classes are needed.
			if (withProperties) {
				fillProperties(elementType);
			}
			// Appended in array order, so the element order of a model follows its source array
			// minus any skipped classes.
			modelType.getElementTypes().add(elementType);
		}
		// A valid id never throws past this point, even when every class was skipped; the model is
		// then simply empty.
		return modelType;
	}

	/**
	 * Turns the data entity type of one element class into designer properties, keeping the order
	 * in which the type lists them.
	 */
	private static void fillProperties(ElementType elementType) {
		// Resolves the class a second time from elementType's className instead of reusing the
		// Class already looked up by the caller.
		IDataEntityType dt = elementType.getDataEntityType();
		// Every property of the type becomes one Property, whether simple or not.
		for (IDataEntityProperty p : dt.getProperties()) {
			// The Property is keyed by the runtime property name, which is also its XML element
			// name in the model.
			Property property = new Property(p.getName());
			// Only simple properties carry a default here; any other property, or a simple one
			// whose default is null, keeps the empty editor map, so a reader finds no "default"
			// key rather than a null value.
			if (p instanceof ISimpleProperty && ((ISimpleProperty) p).getDefaultValue() != null) {
				// The default is stored as the object the type returns, under the literal key
				// "default" that designer code reads back from the editor map.
				property.getEditor().put("default", ((ISimpleProperty) p).getDefaultValue());
			}
			// Added to the element type's own live list, so a second call on the same element type
			// would list each property twice.
			elementType.getProperties().add(property);
		}
	}
}

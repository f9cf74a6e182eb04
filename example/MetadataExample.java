import java.io.StringWriter;
import java.util.Map;
import java.util.stream.Collectors;

import org.dom4j.DocumentHelper;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.DcxmlSerializer;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.container.FormRoot;
import kd.bos.metadata.dao.MetadataReader;
import kd.bos.metadata.dao.MetadataSerializer;
import kd.bos.metadata.dao.MetadataWriter;
import kd.bos.metadata.deploy.DeployMetadata;
import kd.bos.metadata.deploy.DeployParameter;
import kd.bos.metadata.deploy.MetaDeploy;
import kd.bos.metadata.entity.BillEntity;
import kd.bos.metadata.entity.DesignEntityMeta;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.BillFormAp;
import kd.bos.metadata.form.DesignFormMeta;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.metadata.treebuilder.ControlsTreeBuildOption;
import kd.bos.metadata.treebuilder.FormTreeBuilder;

/**
 * Uses the library as the designer and the runtime do: a bill's entity and form are built, saved
 * into the metadata tables (an in-memory H2 database), read back, taken as the runtime entity
 * type and form, shown as XML and as a field tree, and deployed once more as a package.
 *
 * Run it with {@code mvn -q -Pexample compile exec:java}.
 */
public class MetadataExample {

	/**
	 * The model type given to the entity, the form, the writer and both serializers, so every step
	 * saves and reads the same kind of metadata.
	 */
	private static final String MODEL = "BillFormModel";
	/**
	 * Entity, form and root share this id, and child ids are built from it, e.g.
	 * "DEMOORDER0000001amount" for the amount field.
	 */
	private static final String ID = "DEMOORDER0000001";
	/**
	 * Key of both the bill head and the form root; the runtime caches in step 4 are looked up by
	 * this number, not by the id.
	 */
	private static final String NUMBER = "demo_order";

	public static void main(String[] args) throws Exception {
		// 1. the bill's entity (a head with two fields) and its form (a field control for each),
		// sharing one id as an entity form does
		EntityMetadata entity = new EntityMetadata();
		BillEntity bill = new BillEntity();
		bill.setId(ID);
		bill.setKey(NUMBER);
		bill.setName(new LocaleString("zh_CN", "Order"));
		bill.setTableName("t_demo_order");
		entity.getItems().add(bill);
		entity.getItems().add(field(new TextField(), "customer", "Customer"));
		entity.getItems().add(field(new DecimalField(), "amount", "Amount"));
		entity.setId(ID);
		entity.setModelType(MODEL);

		FormMetadata form = new FormMetadata();
		BillFormAp root = new BillFormAp();
		root.setId(ID);
		root.setKey(NUMBER);
		root.setName(new LocaleString("zh_CN", "Order"));
		form.getItems().add(root);
		form.getItems().add(fieldAp("customer", "Customer"));
		form.getItems().add(fieldAp("amount", "Amount"));
		form.setId(ID);
		// The form refers to its entity by id, and the entity was given the same id above.
		form.setEntityId(ID);
		form.setModelType(MODEL);
		form.bindEntityMetadata(entity);
		System.out.println("built entity " + entity.getKey() + " (" + entity.getItems().size() + " items) and form "
				+ form.getKey() + " (" + form.getItems().size() + " controls)");

		// 2. saved with MetadataWriter: the design, language and runtime rows
		Map<String, Object> saved = new MetadataWriter(MODEL).save(form, entity);
		// Each count filters on the one shared id, because the form and the entity were saved
		// under it.
		System.out.println("saved: success=" + saved.get("success") + ", rows for " + ID + ": T_META_FORMDESIGN "
				+ value("SELECT COUNT(*) FROM T_META_FORMDESIGN WHERE FID = ?") + ", T_META_FORM "
				+ value("SELECT COUNT(*) FROM T_META_FORM WHERE FID = ?") + ", T_META_ENTITY "
				+ value("SELECT COUNT(*) FROM T_META_ENTITY WHERE FID = ?"));

		// 3. read back with MetadataReader
		MetadataReader reader = new MetadataReader();
		// The ORM type picks the design table to read from; the cast matches the kind of metadata
		// saved under that id.
		FormMetadata formBack = (FormMetadata) reader.readMeta(ID, OrmUtils.getDataEntityType(DesignFormMeta.class));
		EntityMetadata entityBack = (EntityMetadata) reader.readMeta(ID, OrmUtils.getDataEntityType(DesignEntityMeta.class));
		// Form and entity come back as separate objects, so the form is bound again to the entity
		// read back, as it was before the save.
		formBack.bindEntityMetadata(entityBack);
		System.out.println("read back form " + formBack.getKey() + " (" + formBack.getItems().size()
				+ " controls) and entity on table " + entityBack.getRootEntity().getTableName());

		// 4. the runtime entity type and form, as the runtime builds them from the saved rows
		MainEntityType type = EntityMetadataCache.getDataEntityType(NUMBER);
		System.out.println("runtime entity type " + type.getName() + " on table " + type.getAlias() + ", properties: "
				+ type.getProperties().stream().map(p -> p.getName()).collect(Collectors.joining(", ")));
		FormRoot runtimeForm = FormMetadataCache.getRootControl(NUMBER);
		System.out.println("runtime form " + runtimeForm.getKey() + ", controls: " + runtimeForm.getItems().stream()
				.map(c -> c.getKey() + " (" + c.getClass().getSimpleName() + ")").collect(Collectors.joining(", ")));

		// 5. the form's XML and its field tree
		String formXml = new MetadataSerializer(MODEL).buildDiffXml(formBack, null);
		StringWriter pretty = new StringWriter();
		OutputFormat format = OutputFormat.createPrettyPrint();
		// Without the declaration the printed XML starts directly at the root element.
		format.setSuppressDeclaration(true);
		new XMLWriter(pretty, format).write(DocumentHelper.parseText(formXml));
		System.out.println("form XML:" + pretty.toString().stripTrailing());
		System.out.println("field tree:");
		print(FormTreeBuilder.buildFormFieldControlsTree(formBack, new ControlsTreeBuildOption()), "  ");

		// 6. the form and its entity deployed as one package, which links them to an app this time
		DeployMetadata pack = new DeployMetadata();
		pack.setId(ID);
		pack.setBizunitId("demo_unit");
		pack.setBizappId("demo_app");
		// Both design metas carry XML from the same serializer and model type used in step 5.
		pack.getDesignMetas().add(formBack.convertToDesignMeta(formXml));
		pack.getDesignMetas().add(entityBack.convertToDesignMeta(new MetadataSerializer(MODEL).buildDiffXml(entityBack, null)));
		// deployMetadata takes the package as a string of XML, so the package is serialized first.
		String content = new DcxmlSerializer(DeployMetadata.getDCBinder()).serializeToString(pack, null);
		String deployed = new MetaDeploy(new DeployParameter()).deployMetadata(content);
		// The app id is read from both design tables to show that the deploy linked each of them.
		System.out.println("deployed package " + deployed + " (" + content.length() + " characters of XML): app of the form "
				+ value("SELECT FBIZAPPID FROM T_META_FORMDESIGN WHERE FID = ?") + ", of the entity "
				+ value("SELECT FBIZAPPID FROM T_META_ENTITYDESIGN WHERE FID = ?"));
	}

	/**
	 * Gives a head field its id (ID + key), its parent (the bill head) and its column ("f" + key),
	 * e.g. key "amount" gives column "famount".
	 */
	private static <T extends Field<?>> T field(T field, String key, String name) {
		field.setId(ID + key);
		field.setParentId(ID);
		field.setKey(key);
		field.setName(new LocaleString("zh_CN", name));
		field.setFieldName("f" + key);
		return field;
	}

	/**
	 * The control id adds "ap" so it never equals the id of the field it points to.
	 */
	private static FieldAp fieldAp(String key, String name) {
		FieldAp ap = new FieldAp();
		ap.setId(ID + key + "ap");
		ap.setParentId(ID);
		ap.setKey(key);
		ap.setName(new LocaleString("zh_CN", name));
		ap.setFieldId(ID + key);
		return ap;
	}

	/** The first column of the first row the query (on the bill's id) gives. */
	private static String value(String sql) {
		// Null when the query gives no row.
		return DB.query(DBRoute.meta, sql, new Object[] { ID }, rs -> rs.next() ? rs.getString(1) : null);
	}

	/**
	 * Prints depth first, two more spaces per level; a leaf may have null children.
	 */
	private static void print(TreeNode node, String indent) {
		System.out.println(indent + node.getText() + "  [" + node.getId() + "]");
		if (node.getChildren() != null) {
			for (TreeNode child : node.getChildren()) {
				print(child, indent + "  ");
			}
		}
	}
}

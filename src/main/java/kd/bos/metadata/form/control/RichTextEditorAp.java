/*
 * Describes a rich text editor control in form metadata. createControl starts from the base map
 * and adds editor keys, mostly only when they differ from their unset value, so the client gets a
 * compact map. createRuntimeControl copies the content-encoding flag and the length limit onto the
 * runtime editor. Toolbar items are held in a private ordered map type, and setToolbarItems copies
 * any incoming map into that type.
 */
package kd.bos.metadata.form.control;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.control.RichTextEditor;
import kd.bos.metadata.form.ControlAp;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

@KSObject(
   name = "RichTextEditorAp"
)
@SdkPublic
public class RichTextEditorAp extends ControlAp<RichTextEditor> {
   private int richTextEditorStyle;
   private boolean autoSave;
   private boolean contentEncode;
   private boolean lockPrintable;
   private int model;
   /**
    * Starts as an empty ordered map, so the toolbarItems key is left out of the client map until
    * items are set.
    */
   private Map<String, Object> toolbarItems = new RichTextEditorAp.ToolbarItems();
   /**
    * 20 acts as the default limit: createControl leaves it out, while createRuntimeControl still
    * passes it to the editor.
    */
   private int maxRichTextLength = 20;

   public Map<String, Object> createControl() {
      Map<String, Object> ctl = super.createControl();
      ctl.put("type", "richtexteditor");
      // Short keys such as rtes and ilp are the names the client map uses. The booleans are
      // written only when true, so false is signalled by the key being absent.
      if (this.richTextEditorStyle > 0) {
         ctl.put("rtes", this.richTextEditorStyle);
      }

      if (this.autoSave) {
         ctl.put("autosave", this.autoSave);
      }

      if (this.isContentEncode()) {
         ctl.put("contentencode", this.isContentEncode());
      }

      if (this.isLockPrintable()) {
         ctl.put("ilp", this.isLockPrintable());
      }

      if (this.getToolbarItems() != null && this.getToolbarItems().size() > 0) {
         ctl.put("toolbarItems", this.getToolbarItems());
      }

      // Unlike the other keys, model is also sent for its default of 0; only a negative value
      // leaves it out.
      if (this.getModel() >= 0) {
         ctl.put("model", this.getModel());
      }

      // Both 0 and 20 leave the key out: a stored 300 is sent, but 20 or 0 is not.
      if (this.getMaxRichTextLength() != 0 && this.getMaxRichTextLength() != 20) {
         ctl.put("maxRichTextLength", this.getMaxRichTextLength());
      }

      return ctl;
   }

   protected RichTextEditor createRuntimeControl() {
      RichTextEditor editor = new RichTextEditor();
      editor.setContentEncode(this.isContentEncode());
      editor.setMaxRichTextLength(this.getMaxRichTextLength());
      return editor;
   }

   @SimplePropertyAttribute(
      name = "RichTextEditorStyle"
   )
   public int getRichTextEditorStyle() {
      return this.richTextEditorStyle;
   }

   public void setRichTextEditorStyle(int richTextEditorStyle) {
      this.richTextEditorStyle = richTextEditorStyle;
   }

   @SimplePropertyAttribute(
      name = "AutoSave"
   )
   public boolean isAutoSave() {
      return this.autoSave;
   }

   public void setAutoSave(boolean autoSave) {
      this.autoSave = autoSave;
   }

   @SimplePropertyAttribute(
      name = "ContentEncode"
   )
   public boolean isContentEncode() {
      return this.contentEncode;
   }

   public void setContentEncode(boolean contentEncode) {
      this.contentEncode = contentEncode;
   }

   @SimplePropertyAttribute(
      name = "LockPrintable"
   )
   public boolean isLockPrintable() {
      return this.lockPrintable;
   }

   public void setLockPrintable(boolean lockPrintable) {
      this.lockPrintable = lockPrintable;
   }

   @SimplePropertyAttribute(
      name = "ToolbarItems"
   )
   public Map<String, Object> getToolbarItems() {
      return this.toolbarItems;
   }

   /**
    * Null clears the toolbar and makes createControl skip it. Otherwise the entries are copied
    * into a fresh ToolbarItems in the caller's iteration order, so adding or removing entries in
    * the caller's map later does not reach this control.
    */
   public void setToolbarItems(Map<String, Object> toolbarItems) {
      if (toolbarItems == null) {
         this.toolbarItems = null;
      } else {
         RichTextEditorAp.ToolbarItems tools = new RichTextEditorAp.ToolbarItems();
         tools.putAll(toolbarItems);
         this.toolbarItems = tools;
      }
   }

   @SimplePropertyAttribute(
      name = "Model"
   )
   public int getModel() {
      return this.model;
   }

   public void setModel(int model) {
      this.model = model;
   }

   @SimplePropertyAttribute(
      name = "MaxRichTextLength"
   )
   public int getMaxRichTextLength() {
      return this.maxRichTextLength;
   }

   public void setMaxRichTextLength(int maxRichTextLength) {
      this.maxRichTextLength = maxRichTextLength;
   }

   /**
    * LinkedHashMap keeps the toolbar entries in insertion order, and toString renders the map as
    * JSON through SerializationUtils instead of the default key=value form.
    */
   static class ToolbarItems extends LinkedHashMap<String, Object> {
      @Override
      public String toString() {
         return SerializationUtils.toJsonString(this);
      }
   }
}

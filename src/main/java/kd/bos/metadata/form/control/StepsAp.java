/*
 * Describes a steps control in form metadata: layout settings plus an ordered list of StepsOption
 * items. createControl always writes every setting and turns each option into a title/description
 * map. setRuntimeSimpleProperties rebuilds the options as runtime kd.bos.form.control.StepsOption
 * objects on the Steps control before the base class applies the remaining simple properties.
 */
package kd.bos.metadata.form.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.control.Steps;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class StepsAp extends ControlAp<Steps> {
   private static final long serialVersionUID = 7953581895882303384L;
   private static final int DEFAULT_STEP_LENGTH = 4;
   private static final int DEFAULT_ARRAY_SIZE = 10;
   private String direction = "horizontal";
   private int stepLength = 4;
   private String stepsType = "normal";
   /**
    * The options are persisted as a collection of StepsOption items; their list order is the order
    * in which the steps are emitted and built.
    */
   private List<StepsOption> stepsOptions = new ArrayList(10);
   private int descriptionLine;
   private int titleLine;

   @SimplePropertyAttribute
   @DefaultValueAttribute("0")
   public int getTitleLine() { return titleLine; }

   public void setTitleLine(int titleLine) { this.titleLine = titleLine; }

   /**
    * Persisted under the name StepsDirection, while createControl writes it under the key
    * direction.
    */
   @SimplePropertyAttribute(
           name = "StepsDirection"
   )
   @DefaultValueAttribute("horizontal")
   public String getDirection() {
      return this.direction;
   }

   public void setDirection(String direction) {
      this.direction = direction;
   }

   @SimplePropertyAttribute
   @DefaultValueAttribute("4")
   public int getStepLength() {
      return this.stepLength;
   }

   public void setStepLength(int stepLength) {
      this.stepLength = stepLength;
   }

   @SimplePropertyAttribute
   @DefaultValueAttribute("normal")
   public String getStepsType() {
      return this.stepsType;
   }

   public void setStepsType(String stepsType) {
      this.stepsType = stepsType;
   }

   @CollectionPropertyAttribute(
           collectionItemPropertyType = StepsOption.class
   )
   public List<StepsOption> getStepsOptions() {
      return this.stepsOptions;
   }

   public void setStepsOptions(List<StepsOption> stepsOptions) {
      this.stepsOptions = stepsOptions;
   }

   @SimplePropertyAttribute
   @DefaultValueAttribute("0")
   public int getDescriptionLine() { return this.descriptionLine; }

   public void setDescriptionLine(int descriptionLine) { this.descriptionLine = descriptionLine; }

   /**
    * Nothing is skipped here, so defaults such as 0 for titleLine and descriptionLine are sent
    * too.
    */
   public Map<String, Object> createControl() {
      Map<String, Object> ctl = super.createControl();
      ctl.put("type", "steps");
      ctl.put("direction", this.direction);
      ctl.put("stepLength", this.stepLength);
      ctl.put("stepsType", this.stepsType);
      // An empty option list is still sent, as an empty list.
      ctl.put("stepsOptions", this.stepsOptions.stream().map(StepsOption::toMap).collect(Collectors.toList()));
      ctl.put("titleLine", this.titleLine);
      ctl.put("descriptionLine", this.descriptionLine);
      return ctl;
   }

   protected Steps createRuntimeControl() {
      return new Steps();
   }

   protected void setRuntimeSimpleProperties(Steps ctl) {
      // Each runtime option receives only the title and the description; id and seq stay on the
      // metadata side.
      ctl.setStepsOptions(this.stepsOptions.stream().map((s) -> {
         return new kd.bos.form.control.StepsOption(s.getTitle(), s.getDescription());
      }).collect(Collectors.toList()));
      super.setRuntimeSimpleProperties(ctl);
   }
}

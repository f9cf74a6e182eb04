/*
 * Describes a rating control in form metadata: seven settable properties are persisted through the
 * annotated getters, createControl turns them into the client-side map, and createRuntimeControl
 * supplies a bare Rate. createControl checks the total score before writing it, so a non-positive
 * score stops the whole control from being built with a localized KDBizException.
 */
package kd.bos.metadata.form.control;

import java.math.BigDecimal;
import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.form.control.Rate;
import kd.bos.metadata.form.ControlAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class RateAp extends ControlAp<Rate> {
   private String rateType = "normal";
   private BigDecimal totalScore = new BigDecimal("5");
   private int showTextType = 0;
   private int iconSize = 18;
   private int starsNum = 5;
   private int rateMode = 0;
   private boolean allowHalf;

   @SimplePropertyAttribute
   @DefaultValueAttribute("normal")
   public String getRateType() {
      return this.rateType;
   }

   public void setRateType(String rateType) {
      this.rateType = rateType;
   }

   @SimplePropertyAttribute
   @DefaultValueAttribute("5")
   public BigDecimal getTotalScore() {
      return this.totalScore;
   }

   public void setTotalScore(BigDecimal totalScore) {
      this.totalScore = totalScore;
   }

   @SimplePropertyAttribute
   @DefaultValueAttribute("0")
   public int getShowTextType() {
      return this.showTextType;
   }

   public void setShowTextType(int showTextType) {
      this.showTextType = showTextType;
   }

   @SimplePropertyAttribute
   @DefaultValueAttribute("18")
   public int getIconSize() {
      return this.iconSize;
   }

   public void setIconSize(int iconSize) {
      this.iconSize = iconSize;
   }

   @SimplePropertyAttribute
   @DefaultValueAttribute("5")
   public int getStarsNum() {
      return this.starsNum;
   }

   public void setStarsNum(int starsNum) {
      this.starsNum = starsNum;
   }

   @SimplePropertyAttribute(
           name = "AllowHalf"
   )
   @DefaultValueAttribute("false")
   public boolean isAllowHalf() {
      return this.allowHalf;
   }

   public void setAllowHalf(boolean allowHalf) {
      this.allowHalf = allowHalf;
   }

   @SimplePropertyAttribute
   @DefaultValueAttribute("0")
   public int getRateMode() {
      return this.rateMode;
   }

   public void setRateMode(int rateMode) {
      this.rateMode = rateMode;
   }

   /**
    * Builds on the base map and writes every rating property each time, with no skipping of
    * default values.
    */
   public Map<String, Object> createControl() {
      Map<String, Object> ctl = super.createControl();
      ctl.put("type", "rate");
      ctl.put("rateType", this.getRateType());
      // Only a strictly positive total passes: 0 or -1 throws, while 0.5 is accepted. When this
      // throws, the map that already holds type and rateType is discarded.
      if (this.getTotalScore().compareTo(BigDecimal.ZERO) <= 0) {
         throw new KDBizException(String.format(this.getTotalScoreErrorMessage(), this.getName(), this.getKey(), this.getTotalScore()));
      } else {
         ctl.put("totalScore", this.getTotalScore());
         ctl.put("showTextType", this.getShowTextType());
         ctl.put("iconSize", this.getIconSize());
         ctl.put("starsNum", this.getStarsNum());
         ctl.put("allowHalf", this.isAllowHalf());
         ctl.put("rateMode", this.getRateMode());
         return ctl;
      }
   }

   protected Rate createRuntimeControl() {
      return new Rate();
   }

   /**
    * Loads the localized template by its resource key; its three positional slots take the control
    * name, the key and the current total score, in the order passed above.
    */
   private String getTotalScoreErrorMessage() {
      return ResManager.loadKDString("%1$s %2$s: 总分必须大于0，当前值为 %3$s", "RateAp_1", "bos-metadata", new Object[0]);
   }
}

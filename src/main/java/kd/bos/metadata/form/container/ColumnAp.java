/*
 * Describes a column container: createControl sets type "column" and adds the alignment under "al"
 * only when it is not the default "left".
 */
package kd.bos.metadata.form.container;

import java.util.Map;

import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.form.container.Container;
import kd.bos.metadata.form.ContainerAp;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class ColumnAp extends ContainerAp<Container> {

	@Override
	public Map<String,Object> createControl(){
		Map<String, Object> ctl=super.createControl();
		ctl.put("type", "column");
		// align must not be null here, since equals is called on it. For example, "right" writes
		// al "right", while "left" writes nothing.
		if(!this.align.equals("left")){
			ctl.put("al", this.align);
		}
		return ctl;
	}
	
	private String align;
	
	{
		this.align="left";
	}
	
	@SimplePropertyAttribute
	@DefaultValueAttribute("left")
	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}
	
}

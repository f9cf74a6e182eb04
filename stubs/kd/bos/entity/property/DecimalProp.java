// Replaces the platform entity module's number property with its precision and scale.
package kd.bos.entity.property;

import java.math.BigDecimal;

public class DecimalProp extends FieldProp {
	private int precision;
	private int scale;

	public DecimalProp() {
		setPropertyType(BigDecimal.class);
		setDbType(java.sql.Types.DECIMAL);
	}

	/** Number of digits in all. */
	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	/** Number of digits after the point. */
	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}
}

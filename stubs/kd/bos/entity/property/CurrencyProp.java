// Replaces the platform entity module's property referring to a currency.
package kd.bos.entity.property;

public class CurrencyProp extends BasedataProp {
}

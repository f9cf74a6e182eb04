// Replaces the platform entity module's property referring to a city.
package kd.bos.entity.property;

public class CityProp extends BasedataProp {
}

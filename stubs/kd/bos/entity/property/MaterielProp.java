// Replaces the platform entity module's property referring to a material.
package kd.bos.entity.property;

public class MaterielProp extends BasedataProp {
}

// Replaces the platform's metadata DAO plug-in interface of the conversion rules model.
package kd.bos.service.botp.metadata;

public interface IConvertRuleMetaDaoPlugin {
}

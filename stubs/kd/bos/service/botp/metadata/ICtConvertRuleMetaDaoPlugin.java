// Replaces the platform's metadata DAO plug-in interface of the cross-tenant conversion rules model.
package kd.bos.service.botp.metadata;

public interface ICtConvertRuleMetaDaoPlugin {
}

// Replaces the platform's metadata DAO plug-in interface of the write-back rules model.
package kd.bos.service.botp.metadata;

public interface IWriteBackRuleMetaDaoPlugin {
}

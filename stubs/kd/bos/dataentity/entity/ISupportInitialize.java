// Replaces the platform data-entity callback around deserialization.
package kd.bos.dataentity.entity;

public interface ISupportInitialize {
	void beginInit();

	void endInit();
}

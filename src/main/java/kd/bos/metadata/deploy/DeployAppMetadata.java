package kd.bos.metadata.deploy;

/**
 * 应用元数据部署包
 * <p>
 * An app package has the same shape as a metadata package, but its design rows are the app's
 * (DesignAppMeta and DesignAppMetaL), and its element name tells the two kinds apart.
 */
public class DeployAppMetadata extends DeployMetadata {
}

// Replaces the platform's marker of a field that holds attachments.
package kd.bos.mservice.svc.attach;

public interface IAttachmentField {
}

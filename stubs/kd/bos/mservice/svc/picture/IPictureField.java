// Replaces the platform's marker of a field that holds a picture.
package kd.bos.mservice.svc.picture;

public interface IPictureField {
}

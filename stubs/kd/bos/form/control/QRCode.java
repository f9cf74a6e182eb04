// Replaces the platform's runtime QR code control.
package kd.bos.form.control;

public class QRCode extends Control {
}

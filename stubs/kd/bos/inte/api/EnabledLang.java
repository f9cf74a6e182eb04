// Replaces the platform's description of a language enabled in this installation.
package kd.bos.inte.api;

public class EnabledLang {
	private final String number;

	public EnabledLang(String number) {
		this.number = number;
	}

	/** The language's number, such as zh_CN. */
	public String getNumber() {
		return number;
	}
}

// Replaces the platform's list of installed extension packages (clouds), taken from the setting bos.extpackages.
package kd.bos.consts;

import java.util.ArrayList;
import java.util.List;

public class BOSExtPackage {
	private BOSExtPackage() {
	}

	/** The cloud numbers of the extension packages, comma separated in the system property bos.extpackages. */
	public static List<String> getExtPackageNumbers() {
		List<String> numbers = new ArrayList<>();
		for (String n : System.getProperty("bos.extpackages", "").split(",")) {
			if (!n.trim().isEmpty()) {
				numbers.add(n.trim());
			}
		}
		return numbers;
	}
}

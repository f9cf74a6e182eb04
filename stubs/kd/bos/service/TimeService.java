// Replaces the platform's time service: the clock of this machine.
package kd.bos.service;

import java.util.Date;

public class TimeService implements ITimeService {
	@Override
	public Date getCurrentSystemTime() {
		return new Date();
	}
}

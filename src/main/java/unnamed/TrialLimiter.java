/*
 * Gates a feature behind a wait and a per-day use limit, keeping its state in EncryptedPreferences
 * under keys formed by keyPrefix plus a fixed suffix. allowUsage checks the wait since the last
 * allowed call, then today's count against maxUses, and on success stamps today's date and the
 * current time. recordUsage must follow an allowed call on the same date to count it: it raises
 * the stored count and sets the flag that makes the next wait trialStartTime instead of
 * installTime. Both methods open a new store on each call and commit synchronously, so the stored
 * keys are the only state shared between calls.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TrialLimiter {

	/**
	 * Used only to open the EncryptedPreferences store named prefsName.
	 */
	private Context context;
	private String prefsName;
	/**
	 * Prepended to every stored key, so limiters with different prefixes in the same store keep
	 * separate counters.
	 */
	private String keyPrefix;
	/**
	 * Added to a System.currentTimeMillis value, so it acts as a wait in milliseconds after an
	 * allowed call that recordUsage did not count.
	 */
	private long installTime;
	/**
	 * Wait in milliseconds that applies while the stored flag is true, that is after a call
	 * recordUsage counted.
	 */
	private long trialStartTime;
	/**
	 * Cap on counted uses per date string from currentDate; zero or less refuses every call that
	 * gets past the wait check.
	 */
	private int maxUses;

	/**
	 * Only stores the arguments; nothing is read from storage until allowUsage or recordUsage
	 * runs.
	 */
	public TrialLimiter(Context context, String prefsName, String keyPrefix,
			long installTime, long trialStartTime, int maxUses) {
		this.context = context;
		this.keyPrefix = keyPrefix;
		this.prefsName = prefsName;
		this.installTime = installTime;
		this.trialStartTime = trialStartTime;
		this.maxUses = maxUses;
	}

	// Each helper below rebuilds a string from scrambled character codes.
	public static String dateFormatPattern() {
		char[] arr = new char[] {179, 239, 142, 188, 134, 141, 128, 158, 253, 183 };
		char[] result = new char[] {(char)(arr[0] ^ 202), (char)(arr[1] ^ 150), (char)(arr[2] ^ 247), (char)(-arr[3] + 309), (char)(6030 / arr[4]), (char)(10857 / arr[5]), (char)(arr[6] ^ 205), (char)(arr[7] ^ 179), (char)(arr[8] ^ 153), (char)(-arr[9] + 283) };
		return String.valueOf(result);
	}
	/**
	 * Supplies the zone ID that currentDate passes to TimeZone.getTimeZone, which falls back to
	 * GMT for an ID it does not recognize.
	 */
	public static String timeZoneId() {
		char[] arr = new char[] {142, 147, 252 };
		char[] result = new char[] {(char)(arr[0] ^ 201), (char)(-arr[1] + 224), (char)(21168 / arr[2]) };
		return String.valueOf(result);
	}
	/**
	 * This suffix and the next three are appended to keyPrefix to name the four stored values:
	 * last date, last time, flag and count.
	 */
	public static String lastDateKeySuffix() {
		char[] arr = new char[] {181, 135, 188, 174, 170, 172, 226, 174 };
		char[] result = new char[] {(char)(-arr[0] + 276), (char)(-arr[1] + 230), (char)(-arr[2] + 302), (char)(-arr[3] + 276), (char)(16830 / arr[4]), (char)(-arr[5] + 267), (char)(-arr[6] + 326), (char)(arr[7] ^ 218) };
		return String.valueOf(result);
	}
	public static String lastTimeKeySuffix() {
		char[] arr = new char[] { 221, 128, 190, 202, 224, 155, 133, 156 };
		char[] result = new char[] {(char)(-arr[0] + 316), (char)(12160 / arr[1]), (char)(-arr[2] + 304), (char)(arr[3] ^ 172), (char)(22176 / arr[4]), (char)(-arr[5] + 250), (char)(arr[6] ^ 233), (char)(arr[7] ^ 232) };
		return String.valueOf(result);
	}
	public static String flagKeySuffix() {
		char[] arr = new char[] { 144, 154, 194, 195, 211, 229, 177, 208, 206, 237 };
		char[] result = new char[] {(char)(-arr[0] + 239), (char)(arr[1] ^ 197), (char)(22116 / arr[2]), (char)(arr[3] ^ 165), (char)(arr[4] ^ 176), (char)(-arr[5] + 324), (char)(-arr[6] + 282), (char)(arr[7] ^ 188), (char)(23896 / arr[8]), (char)(arr[9] ^ 158) };
		return String.valueOf(result);
	}
	public static String countKeySuffix() {
		char[] arr = new char[] { 134, 160, 171, 255, 146, 227, 131, 245 };
		char[] result = new char[] {(char)(arr[0] ^ 217), (char)(arr[1] ^ 255), (char)(arr[2] ^ 217), (char)(-arr[3] + 357), (char)(14454 / arr[4]), (char)(-arr[5] + 322), (char)(-arr[6] + 231), (char)(-arr[7] + 344) };
		return String.valueOf(result);
	}
	/**
	 * Message parts for the three refusal cases in allowUsage; each prefix and suffix pair
	 * surrounds a number there.
	 */
	public static String blockedMessagePrefix() {
		char[] arr = new char[] {228, 174, 231, 149, 210, 144, 147, 199, 206, 152, 201, 247, 237, 205, 211, 167, 194, 210, 199, 196, 163, 246, 175, 156, 130, 148, 134, 205, 207, 137, 127, 178, 222, 146, 160, 233, 217, 210, 217, 199 };
		char[] result = new char[] {(char)(arr[0] ^ 222), (char)(-arr[1] + 206), (char)(26796 / arr[2]), (char)(16539 / arr[3]), (char)(-arr[4] + 321), (char)(4608 / arr[5]), (char)(-arr[6] + 249), (char)(22686 / arr[7]), (char)(20806 / arr[8]), (char)(arr[9] ^ 233), (char)(arr[10] ^ 188), (char)(24947 / arr[11]), (char)(-arr[12] + 347), (char)(23780 / arr[13]), (char)(arr[14] ^ 191), (char)(arr[15] ^ 222), (char)(6208 / arr[16]), (char)(8400 / arr[17]), (char)(arr[18] ^ 170), (char)(arr[19] ^ 173), (char)(17930 / arr[20]), (char)(17958 / arr[21]), (char)(arr[22] ^ 193), (char)(-arr[23] + 272), (char)(-arr[24] + 231), (char)(-arr[25] + 262), (char)(arr[26] ^ 240), (char)(-arr[27] + 302), (char)(-arr[28] + 315), (char)(9590 / arr[29]), (char)(arr[30] ^ 16), (char)(20292 / arr[31]), (char)(arr[32] ^ 141), (char)(17082 / arr[33]), (char)(-arr[34] + 259), (char)(23067 / arr[35]), (char)(arr[36] ^ 188), (char)(arr[37] ^ 161), (char)(arr[38] ^ 170), (char)(-arr[39] + 260) };
		return String.valueOf(result);
	}
	public static String blockedMessageSuffix() {
		char[] arr = new char[] { 167 };
		char[] result = new char[] {(char)(6847 / arr[0]) };
		return String.valueOf(result);
	}
	public static String expiredMessagePrefix() {
		char[] arr = new char[] {210, 225, 167, 139, 135, 215, 167, 160, 246, 241, 185, 157, 186, 199, 185, 161, 148, 132, 224, 191, 186, 130, 201, 156, 237, 229, 179, 185, 183, 135, 142, 127, 162, 221, 165, 172, 166, 213, 164, 213 };
		char[] result = new char[] {(char)(-arr[0] + 268), (char)(arr[1] ^ 193), (char)(19372 / arr[2]), (char)(15429 / arr[3]), (char)(-arr[4] + 246), (char)(6880 / arr[5]), (char)(17034 / arr[6]), (char)(-arr[7] + 274), (char)(arr[8] ^ 147), (char)(arr[9] ^ 128), (char)(21645 / arr[10]), (char)(15857 / arr[11]), (char)(20460 / arr[12]), (char)(arr[13] ^ 179), (char)(19980 / arr[14]), (char)(19481 / arr[15]), (char)(arr[16] ^ 180), (char)(5280 / arr[17]), (char)(24416 / arr[18]), (char)(-arr[19] + 296), (char)(-arr[20] + 296), (char)(-arr[21] + 203), (char)(22110 / arr[22]), (char)(-arr[23] + 272), (char)(-arr[24] + 338), (char)(-arr[25] + 343), (char)(arr[26] ^ 197), (char)(17945 / arr[27]), (char)(-arr[28] + 291), (char)(arr[29] ^ 193), (char)(arr[30] ^ 225), (char)(arr[31] ^ 13), (char)(11340 / arr[32]), (char)(21437 / arr[33]), (char)(17325 / arr[34]), (char)(18576 / arr[35]), (char)(19422 / arr[36]), (char)(arr[37] ^ 167), (char)(arr[38] ^ 193), (char)(12993 / arr[39]) };
		return String.valueOf(result);
	}
	public static String expiredMessageSuffix() {
		char[] arr = new char[] { 198 };
		char[] result = new char[] {(char)(-arr[0] + 239) };
		return String.valueOf(result);
	}
	/**
	 * Default for a missing date key, so the date lookup in allowUsage and recordUsage always
	 * yields a String to compare with today's.
	 */
	public static String emptyString() {
		char[] result = new char[] { };
		return String.valueOf(result);
	}
	public static String limitMessagePrefix() {
		char[] arr = new char[] {213, 230, 239, 236, 232, 135, 234, 177, 164, 218, 254, 234, 255, 127, 194, 218, 154, 131, 130 };
		char[] result = new char[] {(char)(12354 / arr[0]), (char)(arr[1] ^ 198), (char)(27724 / arr[2]), (char)(arr[3] ^ 132), (char)(arr[4] ^ 141), (char)(arr[5] ^ 167), (char)(-arr[6] + 334), (char)(17169 / arr[7]), (char)(-arr[8] + 269), (char)(-arr[9] + 326), (char)(-arr[10] + 375), (char)(-arr[11] + 266), (char)(27540 / arr[12]), (char)(-arr[13] + 232), (char)(-arr[14] + 303), (char)(-arr[15] + 323), (char)(arr[16] ^ 238), (char)(arr[17] ^ 163), (char)(-arr[18] + 170) };
		return String.valueOf(result);
	}
	public static String limitMessageSuffix() {
		char[] arr = new char[] {132, 145, 200, 248, 229, 213, 206, 248, 217, 241, 208, 199, 176, 133, 183, 208, 139, 223 };
		char[] result = new char[] {(char)(-arr[0] + 173), (char)(4640 / arr[1]), (char)(-arr[2] + 304), (char)(24056 / arr[3]), (char)(arr[4] ^ 150), (char)(arr[5] ^ 245), (char)(-arr[6] + 304), (char)(-arr[7] + 349), (char)(arr[8] ^ 188), (char)(26510 / arr[9]), (char)(6656 / arr[10]), (char)(22686 / arr[11]), (char)(-arr[12] + 277), (char)(arr[13] ^ 228), (char)(-arr[14] + 282), (char)(-arr[15] + 312), (char)(arr[16] ^ 238), (char)(arr[17] ^ 187) };
		return String.valueOf(result);
	}
	/**
	 * Format strings for String.format: this one takes count and maxUses, and statusFormat takes
	 * flag, lastTime, now, installTime and trialStartTime in that order.
	 */
	public static String usageFormat() {
		char[] arr = new char[] {230, 180, 223, 176, 158, 233, 241, 175, 170, 174, 246, 186, 170, 240, 149, 170, 141, 255, 219, 208, 156, 254, 215, 166, 191, 129, 192, 238, 175 };
		char[] result = new char[] {(char)(13340 / arr[0]), (char)(arr[1] ^ 148), (char)(22077 / arr[2]), (char)(arr[3] ^ 216), (char)(15958 / arr[4]), (char)(23067 / arr[5]), (char)(arr[6] ^ 154), (char)(arr[7] ^ 143), (char)(arr[8] ^ 217), (char)(-arr[9] + 291), (char)(-arr[10] + 345), (char)(arr[11] ^ 217), (char)(arr[12] ^ 207), (char)(27600 / arr[13]), (char)(arr[14] ^ 230), (char)(5440 / arr[15]), (char)(arr[16] ^ 238), (char)(arr[17] ^ 144), (char)(arr[18] ^ 174), (char)(22880 / arr[19]), (char)(arr[20] ^ 232), (char)(arr[21] ^ 222), (char)(arr[22] ^ 255), (char)(-arr[23] + 203), (char)(-arr[24] + 291), (char)(arr[25] ^ 174), (char)(arr[26] ^ 229), (char)(-arr[27] + 338), (char)(-arr[28] + 216) };
		return String.valueOf(result);
	}
	public static String statusFormat() {
		char[] arr = new char[] {165, 176, 172, 188, 244, 219, 171, 211, 238, 202, 184, 214, 252, 180, 242, 140, 203, 212, 200, 186, 214, 231, 211, 174, 134, 131, 185, 212, 240, 244, 208, 155, 214, 200, 241, 255, 151, 235, 156, 176, 150, 167, 136, 240, 242, 173, 153, 158, 186, 214, 139, 228, 147, 186, 186, 168, 144, 200, 188, 161, 170, 191, 249, 232, 203, 194, 158, 157, 176, 163, 189, 184, 208, 230, 188, 228, 177, 188, 137, 130, 201, 185, 169, 232, 137, 127, 252, 134, 133, 131, 194, 255, 222, 188, 164, 171, 194, 204, 253, 233, 142, 228, 250 };
		char[] result = new char[] {(char)(arr[0] ^ 159), (char)(arr[1] ^ 144), (char)(arr[2] ^ 220), (char)(arr[3] ^ 221), (char)(28060 / arr[4]), (char)(-arr[5] + 334), (char)(17271 / arr[6]), (char)(21100 / arr[7]), (char)(-arr[8] + 270), (char)(20604 / arr[9]), (char)(20424 / arr[10]), (char)(24396 / arr[11]), (char)(arr[12] ^ 220), (char)(18900 / arr[13]), (char)(27830 / arr[14]), (char)(10640 / arr[15]), (char)(arr[16] ^ 170), (char)(arr[17] ^ 167), (char)(-arr[18] + 316), (char)(15438 / arr[19]), (char)(-arr[20] + 331), (char)(arr[21] ^ 132), (char)(-arr[22] + 310), (char)(arr[23] ^ 147), (char)(-arr[24] + 171), (char)(arr[25] ^ 225), (char)(-arr[26] + 229), (char)(6784 / arr[27]), (char)(-arr[28] + 348), (char)(-arr[29] + 341), (char)(arr[30] ^ 163), (char)(17980 / arr[31]), (char)(arr[32] ^ 130), (char)(21000 / arr[33]), (char)(-arr[34] + 350), (char)(arr[35] ^ 154), (char)(-arr[36] + 212), (char)(-arr[37] + 272), (char)(15600 / arr[38]), (char)(7744 / arr[39]), (char)(-arr[40] + 182), (char)(arr[41] ^ 196), (char)(-arr[42] + 253), (char)(-arr[43] + 354), (char)(20328 / arr[44]), (char)(18165 / arr[45]), (char)(arr[46] ^ 244), (char)(15958 / arr[47]), (char)(11346 / arr[48]), (char)(-arr[49] + 251), (char)(arr[50] ^ 239), (char)(arr[51] ^ 200), (char)(4704 / arr[52]), (char)(-arr[53] + 295), (char)(arr[54] ^ 211), (char)(18480 / arr[55]), (char)(arr[56] ^ 217), (char)(-arr[57] + 310), (char)(arr[58] ^ 200), (char)(16261 / arr[59]), (char)(-arr[60] + 284), (char)(22538 / arr[61]), (char)(arr[62] ^ 152), (char)(25056 / arr[63]), (char)(14210 / arr[64]), (char)(arr[65] ^ 173), (char)(arr[66] ^ 236), (char)(arr[67] ^ 219), (char)(-arr[68] + 273), (char)(arr[69] ^ 202), (char)(20412 / arr[70]), (char)(arr[71] ^ 205), (char)(-arr[72] + 322), (char)(arr[73] ^ 131), (char)(11468 / arr[74]), (char)(8436 / arr[75]), (char)(-arr[76] + 277), (char)(-arr[77] + 232), (char)(4384 / arr[78]), (char)(14170 / arr[79]), (char)(-arr[80] + 306), (char)(arr[81] ^ 215), (char)(12337 / arr[82]), (char)(arr[83] ^ 134), (char)(arr[84] ^ 253), (char)(12827 / arr[85]), (char)(arr[86] ^ 142), (char)(arr[87] ^ 240), (char)(12901 / arr[88]), (char)(14148 / arr[89]), (char)(-arr[90] + 264), (char)(arr[91] ^ 144), (char)(25308 / arr[92]), (char)(-arr[93] + 271), (char)(19188 / arr[94]), (char)(-arr[95] + 270), (char)(arr[96] ^ 161), (char)(-arr[97] + 305), (char)(-arr[98] + 368), (char)(arr[99] ^ 154), (char)(-arr[100] + 203), (char)(-arr[101] + 265), (char)(25000 / arr[102]) };
		return String.valueOf(result);
	}

	/**
	 * Builds a new SimpleDateFormat on each call, since that class is not thread-safe. The day
	 * boundary for the per-day count follows the helper's pattern and zone, not the device's
	 * default zone.
	 */
	private String currentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern());
		sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId()));
		return sdf.format(new Date());
	}

	private String lastDateKey() {
		return keyPrefix + lastDateKeySuffix();
	}

	private String lastTimeKey() {
		return keyPrefix + lastTimeKeySuffix();
	}

	private String flagKey() {
		return keyPrefix + flagKeySuffix();
	}

	private String countKey() {
		return keyPrefix + countKeySuffix();
	}

	/**
	 * Returns false while the wait since the last allowed call is still running or today's count
	 * has reached maxUses. Otherwise it records today and now and returns true. It never
	 * increments the count itself, so repeated allowed calls without recordUsage stay at the same
	 * count.
	 */
	public boolean allowUsage() {
		EncryptedPreferences prefs = new EncryptedPreferences(context, prefsName);
		// A missing time reads as 0, so on a first call the test compares now with installTime
		// alone.
		long lastTime = prefs.getLong(lastTimeKey(), 0);
		// A missing flag reads false, so the installTime wait applies until recordUsage has run.
		boolean flag = prefs.getBoolean(flagKey(), false);
		long now = System.currentTimeMillis();
		if (flag) {
			// Example: lastTime 1,000,000 and trialStartTime 60,000 refuse calls until now reaches
			// 1,060,000. The sum is plain long addition, so a result past Long.MAX_VALUE wraps
			// negative and the test passes.
			if (now < lastTime + trialStartTime) {
				String message = keyPrefix
						+ blockedMessagePrefix() + trialStartTime
						+ blockedMessageSuffix();
				// Returning here skips the commit below, so lastTime stays put and the wait keeps
				// running from the last allowed call.
				return (false);
			}
		} else {
			// Same test using installTime, used when the last allowed call was not counted or
			// nothing is stored yet.
			if (now < lastTime + installTime) {
				String message = keyPrefix
						+ expiredMessagePrefix() + installTime
						+ expiredMessageSuffix();
				return (false);
			}
		}
		long count;
		String today = currentDate();
		String lastDate = prefs.getString(lastDateKey(), emptyString());
		// The count carries over only while the stored date string equals today's. The first call
		// on a new date starts again at 0, and the commit below overwrites the old count.
		if (today.equals(lastDate)) {
			count = prefs.getLong(countKey(), 0);
		} else {
			count = 0;
		}
		// Example: maxUses 3 with a stored count of 3 for today refuses. A count of 2 passes, and
		// the commit writes 2 back unchanged.
		if (count >= maxUses) {
			String message = keyPrefix
					+ limitMessagePrefix() + maxUses + limitMessageSuffix();
			// Refusing here also leaves the stored time, flag and count as they were.
			return (false);
		}
		// Built from count before any increment, so it reports the uses already recorded today.
		String usageMessage = keyPrefix
				+ String.format(usageFormat(), count, maxUses);
		// One commit writes all four keys together and synchronously. The flag is written as false
		// and lastTime becomes now, so the next call measures installTime from this call, or
		// trialStartTime once recordUsage has counted this use.
		prefs.edit().putString(lastDateKey(), today).putLong(lastTimeKey(),
				now).putBoolean(flagKey(), false).putLong(countKey(), count)
				.commit();
		// Reports the values read before the commit: flag and lastTime are the old stored ones,
		// not what was just written.
		String statusMessage = keyPrefix
				+ String.format(statusFormat(), flag, lastTime, now, installTime, trialStartTime);
		return true;
	}

	/** Counts one use of today's allowed call; the next call then waits trialStartTime. */
	public void recordUsage() {
		// Opens the same store and keys that allowUsage uses.
		EncryptedPreferences prefs = new EncryptedPreferences(context, prefsName);
		// Counts only when the stored date matches today, which means allowUsage passed on this
		// date. A call after the date rolls over, or before any allowed call, changes nothing.
		if (currentDate().equals(prefs.getString(lastDateKey(), emptyString()))) {
			// Sets the flag so the next allowUsage waits trialStartTime, and adds one to the
			// stored count. Two calls after one allowed call add two.
			prefs.edit().putBoolean(flagKey(), true)
					.putLong(countKey(), prefs.getLong(countKey(), 0) + 1).commit();
		}
	}
}

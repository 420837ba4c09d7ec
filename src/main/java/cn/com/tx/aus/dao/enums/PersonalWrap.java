/*
 * Decodes a personality number into PersonalEnum constants and a label string, reusing
 * InterestWrap's bit decoding and joining.
 */
package cn.com.tx.aus.dao.enums;

import java.util.List;

/** a stored personality number is a bit set like InterestWrap's */
public class PersonalWrap {

	public enum PersonalEnum {
		GENTLE("温柔"), CHEERFUL("开朗"), STEADY("稳重"), HUMOROUS("幽默"), QUIET("内向"), KIND("善良"), INDEPENDENT("独立");

		public final String value;

		PersonalEnum(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	public static List<PersonalEnum> rstToPersonals(Integer rst) {
		// rst 3 sets bits 0 and 1, which gives GENTLE and CHEERFUL. With seven constants, bit 7
		// and above match nothing.
		return InterestWrap.decode(PersonalEnum.values(), rst);
	}

	public static String getPersonalDesc(Integer rst) {
		return InterestWrap.join(rstToPersonals(rst));
	}
}

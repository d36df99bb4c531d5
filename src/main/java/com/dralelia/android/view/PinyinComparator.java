/*
 * Orders group members by sort letter, with "@" before every other letter, "#" after every other
 * letter, and the rest in String order.
 */
package com.dralelia.android.view;

import com.dralelia.model.entity.GroupMemberBean;

import java.util.Comparator;

public  class PinyinComparator implements Comparator<GroupMemberBean> {

	@Override
	public int compare(GroupMemberBean o1, GroupMemberBean o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		// Comparing "@" with "#" matches this first test and returns -1, so the two never tie.
		if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}

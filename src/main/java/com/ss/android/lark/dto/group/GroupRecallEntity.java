package com.ss.android.lark.dto.group;

import java.io.Serializable;

/**
 * A group message that was recalled, and who recalled it.
 */
public class GroupRecallEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}

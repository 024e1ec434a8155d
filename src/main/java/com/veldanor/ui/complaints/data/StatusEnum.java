package com.veldanor.ui.complaints.data;

/**
 * The state of a complaint as shown to the user: status 3 is Resolved, anything else Open.
 */
public enum StatusEnum {
    Open,
    Resolved
}

package com.dralelia.model.entity;

/** Event with no payload. */
public class ChangeContactEvent {
}

package com.talneren.entivity;

/** The play-history page: EntityBean's total page count. */
public class PlayRecordEntity extends EntityBean {
}

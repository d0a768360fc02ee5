/*
 * Three gender values; UNKNOWN has ordinal 0, MALE 1 and FEMALE 2.
 */
package com.telbevia.game.ninjarushpk.util;

public enum Gender
{
  UNKNOWN,
  MALE,
  FEMALE
}

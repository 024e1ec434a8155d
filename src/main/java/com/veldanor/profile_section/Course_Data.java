package com.veldanor.profile_section;

/**
 * Element type of the course screens' courseData lists; nothing fills or reads them.
 */
public class Course_Data {
}

/*
 * Holds one profile record as plain fields: mostly strings, four lists of DocumentListModel, one
 * Boolean flag, and an open map of extra name/value pairs. Values come in through the 43-argument
 * constructor or one setter at a time, and the no-argument constructor leaves every field null
 * except the map. The getters apply null defaults: each String getter turns null into "", each
 * list getter turns null into a new empty ArrayList, and the Boolean getter passes null through
 * unchanged. Nothing is validated or converted, so values such as ages, sizes, hours and dates
 * stay as the raw strings they were given.
 */
package com.veldanor.ui.profile.data;

import com.veldanor.model.DocumentListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileResponce {

    /**
     * Every String field keeps its text exactly as set, with no trimming or format check, so
     * teacher_age may hold "35", "thirty-five" or "" alike and any parsing falls to the caller.
     */
    private String id;
    private String name;
    private String email;
    private String gender;
    private String teacher_age;
    private String teacher_birthdate;
    private String teacher_qualifications;
    private String title;
    private String surname;
    private String address;
    private String country;
    private String city;
    private String phone;
    private String class_age_group;
    private String course_type;
    private String english_level;
    private String average_class_size;
    private String teaching_hours_week;
    private String teaching_days;
    private String taught_at;
    private String professional_background;
    private String area_of_interest;
    private String taught_at_other_description;
    /**
     * The two emergency contacts are parallel groups of four fields, with suffix 1 and suffix 2,
     * and they are fully independent: filling group 2 does not require group 1 and no code copies
     * or compares them.
     */
    private String emmergency_contact_name1;
    private String emmergency_contact_relationshipstatus1;
    private String emmergency_mobile1;
    private String emmergency_contact_email1;
    private String emmergency_contact_name2;
    private String emmergency_contact_relationshipstatus2;
    private String emmergency_mobile2;
    private String emmergency_contact_email2;
    private String medical_record;
    private String image;
    private String qualification_level;
    /**
     * The "= null" matches the default a reference field would get anyway; the list getters depend
     * on this null, replacing it with an empty list instead of storing one.
     */
    private List<DocumentListModel> qualification_document = null;
    private List<DocumentListModel> identification_document = null;
    private List<DocumentListModel> employment_reference = null;
    private List<DocumentListModel> language_proficienc = null;
    /**
     * Boxed Boolean, so this flag has three states: true, false, or null when it was never set;
     * unlike every other getter, its getter applies no default.
     */
    private Boolean is_set_tesol_profile;
    /**
     * Kept as a separate String next to the Boolean flag above; nothing in this class keeps the
     * two consistent with each other.
     */
    private String teacher_as_tesol;

    private String ethnicity;

    private String employment_status;

    private String ability_status;


    /**
     * The only field that both constructors leave non-null, because it is initialised here, so
     * getAdditionalProperties never returns null and setAdditionalProperty never hits a null map.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Leaves all 43 profile fields null; callers still get "" or empty lists from the getters, so
     * a freshly built object reads like a profile with every field blank.
     */
    public ProfileResponce() {
    }

    /**
     * Copies each argument into the field of the same name, in parameter order. Almost all 43
     * parameters are String, so two adjacent String arguments passed in the wrong order still
     * compile and land in the wrong fields. The four lists are kept by reference, and the
     * extra-properties map is not a parameter, so it starts empty.
     */
    public ProfileResponce(String id, String name, String email, String gender, String teacher_age, String teacher_birthdate, String teacher_qualifications, String title, String surname, String address, String country, String city, String phone, String class_age_group, String course_type, String english_level, String average_class_size, String teaching_hours_week, String teaching_days, String taught_at, String professional_background, String area_of_interest, String taught_at_other_description, String emmergency_contact_name1, String emmergency_contact_relationshipstatus1, String emmergency_mobile1, String emmergency_contact_email1, String emmergency_contact_name2, String emmergency_contact_relationshipstatus2, String emmergency_mobile2, String emmergency_contact_email2, String medical_record, String image, String qualification_level, List<DocumentListModel> qualification_document, List<DocumentListModel> identification_document, List<DocumentListModel> employment_reference, List<DocumentListModel> language_proficienc, Boolean is_set_tesol_profile, String teacher_as_tesol, String ethnicity, String employment_status, String ability_status) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.gender = gender;
        this.teacher_age = teacher_age;
        this.teacher_birthdate = teacher_birthdate;
        this.teacher_qualifications = teacher_qualifications;
        this.title = title;
        this.surname = surname;
        this.address = address;
        this.country = country;
        this.city = city;
        this.phone = phone;
        this.class_age_group = class_age_group;
        this.course_type = course_type;
        this.english_level = english_level;
        this.average_class_size = average_class_size;
        this.teaching_hours_week = teaching_hours_week;
        this.teaching_days = teaching_days;
        this.taught_at = taught_at;
        this.professional_background = professional_background;
        this.area_of_interest = area_of_interest;
        this.taught_at_other_description = taught_at_other_description;
        this.emmergency_contact_name1 = emmergency_contact_name1;
        this.emmergency_contact_relationshipstatus1 = emmergency_contact_relationshipstatus1;
        this.emmergency_mobile1 = emmergency_mobile1;
        this.emmergency_contact_email1 = emmergency_contact_email1;
        this.emmergency_contact_name2 = emmergency_contact_name2;
        this.emmergency_contact_relationshipstatus2 = emmergency_contact_relationshipstatus2;
        this.emmergency_mobile2 = emmergency_mobile2;
        this.emmergency_contact_email2 = emmergency_contact_email2;
        this.medical_record = medical_record;
        this.image = image;
        this.qualification_level = qualification_level;
        this.qualification_document = qualification_document;
        this.identification_document = identification_document;
        this.employment_reference = employment_reference;
        this.language_proficienc = language_proficienc;
        this.is_set_tesol_profile = is_set_tesol_profile;
        this.teacher_as_tesol = teacher_as_tesol;
        this.ethnicity = ethnicity;
        this.employment_status = employment_status;
        this.ability_status = ability_status;
    }

    /**
     * Every String getter follows this null-to-empty pattern, so a caller cannot tell an unset
     * value from an explicit empty one: after setId(null), getId() returns "", the same as after
     * setId("").
     */
    public String getId() {
        return id == null ? "" : id;
    }

    /**
     * Each setter stores its argument unchanged, null included; a stored null is only hidden later
     * by the getter's default.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns the stored text, not a number; code that parses it must handle both "" (for null)
     * and non-numeric text, because the setter accepts anything.
     */
    public String getTeacher_age() {
        return teacher_age == null ? "" : teacher_age;
    }

    public void setTeacher_age(String teacher_age) {
        this.teacher_age = teacher_age;
    }

    /**
     * No date format is enforced here, so the string is whatever the constructor or setter
     * received.
     */
    public String getTeacher_birthdate() {
        return teacher_birthdate == null ? "" : teacher_birthdate;
    }

    public void setTeacher_birthdate(String teacher_birthdate) {
        this.teacher_birthdate = teacher_birthdate;
    }

    public String getTeacher_qualifications() {
        return teacher_qualifications == null ? "" : teacher_qualifications;
    }

    public void setTeacher_qualifications(String teacher_qualifications) {
        this.teacher_qualifications = teacher_qualifications;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSurname() {
        return surname == null ? "" : surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country == null ? "" : country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getClass_age_group() {
        return class_age_group == null ? "" : class_age_group;
    }

    public void setClass_age_group(String class_age_group) {
        this.class_age_group = class_age_group;
    }

    public String getCourse_type() {
        return course_type == null ? "" : course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getEnglish_level() {
        return english_level == null ? "" : english_level;
    }

    public void setEnglish_level(String english_level) {
        this.english_level = english_level;
    }

    /**
     * Like teacher_age, the class size is text; "" comes back when the field was never set, never
     * 0.
     */
    public String getAverage_class_size() {
        return average_class_size == null ? "" : average_class_size;
    }

    public void setAverage_class_size(String average_class_size) {
        this.average_class_size = average_class_size;
    }

    /**
     * Hours per week are kept as text; a caller summing or comparing them has to parse the value
     * and handle "" itself.
     */
    public String getTeaching_hours_week() {
        return teaching_hours_week == null ? "" : teaching_hours_week;
    }

    public void setTeaching_hours_week(String teaching_hours_week) {
        this.teaching_hours_week = teaching_hours_week;
    }

    public String getTeaching_days() {
        return teaching_days == null ? "" : teaching_days;
    }

    public void setTeaching_days(String teaching_days) {
        this.teaching_days = teaching_days;
    }

    public String getTaught_at() {
        return taught_at == null ? "" : taught_at;
    }

    public void setTaught_at(String taught_at) {
        this.taught_at = taught_at;
    }

    public String getProfessional_background() {
        return professional_background == null ? "" : professional_background;
    }

    public void setProfessional_background(String professional_background) {
        this.professional_background = professional_background;
    }

    public String getArea_of_interest() {
        return area_of_interest == null ? "" : area_of_interest;
    }

    public void setArea_of_interest(String area_of_interest) {
        this.area_of_interest = area_of_interest;
    }

    public String getTaught_at_other_description() {
        return taught_at_other_description == null ? "" : taught_at_other_description;
    }

    public void setTaught_at_other_description(String taught_at_other_description) {
        this.taught_at_other_description = taught_at_other_description;
    }

    /**
     * The getters for both emergency-contact groups return "" for an unset field, so an empty
     * contact 2 reads as four "" values rather than as absent.
     */
    public String getEmmergency_contact_name1() {
        return emmergency_contact_name1 == null ? "" : emmergency_contact_name1;
    }

    public void setEmmergency_contact_name1(String emmergency_contact_name1) {
        this.emmergency_contact_name1 = emmergency_contact_name1;
    }

    public String getEmmergency_contact_relationshipstatus1() {
        return emmergency_contact_relationshipstatus1 == null ? "" : emmergency_contact_relationshipstatus1;
    }

    public void setEmmergency_contact_relationshipstatus1(String emmergency_contact_relationshipstatus1) {
        this.emmergency_contact_relationshipstatus1 = emmergency_contact_relationshipstatus1;
    }

    public String getEmmergency_mobile1() {
        return emmergency_mobile1 == null ? "" : emmergency_mobile1;
    }

    public void setEmmergency_mobile1(String emmergency_mobile1) {
        this.emmergency_mobile1 = emmergency_mobile1;
    }

    public String getEmmergency_contact_email1() {
        return emmergency_contact_email1 == null ? "" : emmergency_contact_email1;
    }

    public void setEmmergency_contact_email1(String emmergency_contact_email1) {
        this.emmergency_contact_email1 = emmergency_contact_email1;
    }

    public String getEmmergency_contact_name2() {
        return emmergency_contact_name2 == null ? "" : emmergency_contact_name2;
    }

    public void setEmmergency_contact_name2(String emmergency_contact_name2) {
        this.emmergency_contact_name2 = emmergency_contact_name2;
    }

    public String getEmmergency_contact_relationshipstatus2() {
        return emmergency_contact_relationshipstatus2 == null ? "" : emmergency_contact_relationshipstatus2;
    }

    public void setEmmergency_contact_relationshipstatus2(String emmergency_contact_relationshipstatus2) {
        this.emmergency_contact_relationshipstatus2 = emmergency_contact_relationshipstatus2;
    }

    public String getEmmergency_mobile2() {
        return emmergency_mobile2 == null ? "" : emmergency_mobile2;
    }

    public void setEmmergency_mobile2(String emmergency_mobile2) {
        this.emmergency_mobile2 = emmergency_mobile2;
    }

    public String getEmmergency_contact_email2() {
        return emmergency_contact_email2 == null ? "" : emmergency_contact_email2;
    }

    public void setEmmergency_contact_email2(String emmergency_contact_email2) {
        this.emmergency_contact_email2 = emmergency_contact_email2;
    }

    /**
     * Treated exactly like any other String field: no masking or special handling is applied on
     * read or write.
     */
    public String getMedical_record() {
        return medical_record == null ? "" : medical_record;
    }

    public void setMedical_record(String medical_record) {
        this.medical_record = medical_record;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQualification_level() {
        return qualification_level == null ? "" : qualification_level;
    }

    public void setQualification_level(String qualification_level) {
        this.qualification_level = qualification_level;
    }

    /**
     * While the field is null, each call builds a new empty list, so two calls return two distinct
     * lists and anything added to one of them is not stored in this object. Once a non-null list
     * has been set, the same stored list is returned each time, and changes made through it do
     * show up in later calls.
     */
    public List<DocumentListModel> getQualification_document() {
        return qualification_document == null ? new ArrayList<>() : qualification_document;
    }

    /**
     * Stores the caller's list by reference; later changes the caller makes to that list are
     * visible through the getter, and passing null brings back the empty-list default.
     */
    public void setQualification_document(List<DocumentListModel> qualification_document) {
        this.qualification_document = qualification_document;
    }

    /**
     * Same default rule as the qualification list: a new empty list on each call while the field
     * is null, otherwise the stored list itself.
     */
    public List<DocumentListModel> getIdentification_document() {
        return identification_document == null ? new ArrayList<>() : identification_document;
    }

    public void setIdentification_document(List<DocumentListModel> identification_document) {
        this.identification_document = identification_document;
    }

    public List<DocumentListModel> getEmployment_reference() {
        return employment_reference == null ? new ArrayList<>() : employment_reference;
    }

    public void setEmployment_reference(List<DocumentListModel> employment_reference) {
        this.employment_reference = employment_reference;
    }

    /**
     * The field and accessor names are used as they stand; the behaviour is identical to the other
     * three list getters.
     */
    public List<DocumentListModel> getLanguage_proficienc() {
        return language_proficienc == null ? new ArrayList<>() : language_proficienc;
    }

    public void setLanguage_proficienc(List<DocumentListModel> language_proficienc) {
        this.language_proficienc = language_proficienc;
    }

    /**
     * The only getter without a default, so it can return null. An unboxing use such as if
     * (getIs_set_tesol_profile()) throws NullPointerException when the flag was never set, so
     * callers should compare with Boolean.TRUE.equals(...) or check for null first.
     */
    public Boolean getIs_set_tesol_profile() {
        return is_set_tesol_profile;
    }

    /**
     * Accepts null, which puts the flag back into its unset state.
     */
    public void setIs_set_tesol_profile(Boolean is_set_tesol_profile) {
        this.is_set_tesol_profile = is_set_tesol_profile;
    }

    /**
     * Defaults to "" like the other strings, even though the related Boolean flag above has no
     * default.
     */
    public String getTeacher_as_tesol() {
        return teacher_as_tesol == null ? "" : teacher_as_tesol;
    }

    public void setTeacher_as_tesol(String teacher_as_tesol) {
        this.teacher_as_tesol = teacher_as_tesol;
    }

    /**
     * Returned as free text; no fixed list of allowed values is checked anywhere in this class.
     */
    public String getEthnicity() {
        return ethnicity == null ? "" : ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getEmployment_status() {
        return employment_status == null ? "" : employment_status;
    }

    public void setEmployment_status(String employment_status) {
        this.employment_status = employment_status;
    }

    public String getAbility_status() {
        return ability_status == null ? "" : ability_status;
    }

    public void setAbility_status(String ability_status) {
        this.ability_status = ability_status;
    }

    /**
     * Returns the live map, not a copy, so puts or removes done by the caller change this object's
     * extra properties directly.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * HashMap semantics apply: a second call with the same name replaces the earlier value, and
     * both a null name and a null value are accepted and stored.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}

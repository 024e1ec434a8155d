/*
 * Holds the server endpoint URLs used by the app's network requests. Two of them are absolute
 * addresses. All the others are built by appending a path to the base MAIN. MAIN is not final, so
 * these strings are not compile-time constants. They are computed once, when this class is
 * initialised, and later changes to the base do not reach them.
 */
package com.veldanor.webservice;

public class API {

    /**
     * This address is absolute, so the veldanor.api property has no effect on it.
     */
    public static final String COUNTRYCITY = "https://s3.amazonaws.com/school.example/countrycityjson/countriesToCities.json";
    /**
     * Also absolute and independent of MAIN; the string is used exactly as written.
     */
    public static final String COUNTRYPHONECODE = "https://gist.githubusercontent.com/example-user/3196253/raw/9ca4e7e62ea5ad935bb3580dc0a07d9df033b451/CountryCodes.json";
    /**
     * The base can be overridden with the system property veldanor.api, but only if the property
     * is set before this class first loads. Paths are appended with no separator, so the base must
     * end with a slash; without one, LOGIN would end in "apiteacher_login".
     */
    private static String MAIN = System.getProperty("veldanor.api", "https://school.example/api/");
    /**
     * Each constant below is MAIN followed by a path that has to match the server's route exactly.
     * Constant names don't always echo their paths: GET_APP resolves to sendconnectmail and
     * GET_STUDENT_TASK_DATA to taskcheck. Search by the path string when tracing a call.
     */
    public static final String LOGIN = MAIN + "teacher_login";
    public static final String COURSES = MAIN + "course_list";
    public static final String TOPIC_LIST = MAIN + "topic_list";
    public static final String ADD_NOTE = MAIN + "addnote";
    public static final String NOTE_LIST = MAIN + "notelist";
    public static final String DELETE_NOTE = MAIN + "notedelete";
    public static final String ADD_TOPIC = MAIN + "addtopic";
    public static final String ADD_WORD = MAIN + "addvocabulary";
    public static final String TOPIC_LIST_VOCABULARY = MAIN + "vocabtopiclist";
    public static final String VOCABULARY_LIST = MAIN + "vocablist";
    public static final String GET_STUDENT_LIST = MAIN + "ieuk_student_list";
    public static final String GET_CLASS_LIST = MAIN + "class_list";
    public static final String GET_STUDENT_TASK_DATA = MAIN + "taskcheck";
    public static final String PROFILE_DATA = MAIN + "teacher_profile";
    public static final String SUBMIT_MARK = MAIN + "practisesubmitmarking";
    public static final String FORGOT_PASSWORD = MAIN + "teacher_forgot_password";
    public static final String GET_APP = MAIN + "sendconnectmail";
    public static final String GET_COURSE_INFO_BOOK = MAIN + "get_course_info_book";
    public static final String UPDATE_FEEDBACK = MAIN + "addfeedback";
    public static final String GET_NOTIFICATION = MAIN + "notification_list";
    public static final String UPDATE_NOTIFICATION = MAIN + "update_notification";
    /**
     * These are distinct routes from their counterparts without the _assessment suffix, even
     * though their names follow the same pattern.
     */
    public static final String GET_STUDENT_LIST_ASSESSMENT = MAIN + "ieuk_student_list_assessment";
    public static final String GET_STUDENT_TASK_DATA_ASSESSMENT = MAIN + "taskcheckassessment";
    public static final String GET_COURCE_LEVEl_TOPIC_TASK = MAIN + "course_topic_list";
    public static final String GET_TEACHER_LIPS = MAIN + "teacher_ilps";
    public static final String ADD_TEACHER_ILP = MAIN + "add_ilp_teacher";
    public static final String ADD_ATTENDANCE = MAIN + "add_attendance";
    public static final String GET_TUTORIALS_LIST = MAIN + "teacher_tutorials";
    /**
     * The path, not the constant name, decides which server route a request reaches.
     */
    public static final String DELETE_TUTORIAL = MAIN + "add_tutorial";
    public static final String ADD_TUTORIAL = MAIN + "add_tutorial";
    public static final String GET_STUDENT_INVOICES = MAIN + "student_invoices";
    public static final String GET_ACADEMY_POLICIES = MAIN + "academy_policies";
    public static final String POST_ADD_COMPLAINT = MAIN + "addcomplaint";
    public static final String ADD_PAN_PROFILE = MAIN + "add_pen_profile";
    public static final String GET_PAN_PROFILE = MAIN + "get_pen_profile";
    public static final String ADD_CPD_LOGS = MAIN + "add_cpd_logs";
    public static final String ADD_CLASS_LOGS = MAIN + "add_class_logs";
    public static final String GET_CPD_LOGS = MAIN + "get_cpd_logs";
    public static final String GET_PROFILE_READING_LIST = MAIN + "academy_reading_documents";
    public static final String GET_CLASS_LOGS_LIST = MAIN + "get_class_logs";
    public static final String ADD_OBSERVATION = MAIN + "add_observation";
    public static final String ADD_OBSERVATION_NOTE = MAIN + "add_observation_note";
    public static final String GET_OBSERVATION_LIST = MAIN + "get_observation";
    public static final String ADD_COURSE_FEEDBACK = MAIN + "add_course_feedback";
    public static final String GET_COURSE_FEEDBACK = MAIN + "get_course_feedback";
    public static final String GET_SPEAKING_ASSESSMENT_REQUESTS = MAIN + "speaking_assessment_requests";
    public static final String APPROVE_SPEAKING_ASSESSMENT_REQUEST = MAIN + "speaking_assessment_requests_approve";
    public static final String GET_STAFF_MEETING = MAIN + "get_staff_meeting";
    public static final String GET_TEACHER_REMARK_REQUESTS = MAIN + "get_teacher_remark_requests";
    public static final String ADD_STAFF_MEETING = MAIN + "add_staff_meeting";
    public static final String ADD_ASSESSMENT_RESULT = MAIN + "add_assessment_result";
    public static final String UPDATE_REMARK_ASSESSMENT_REQUEST = MAIN + "add_remark_assessment_request";
    public static final String GET_STUDENTLIST_VERIFICATION = MAIN + "teacher_verification_students";
    public static final String GET_VELDANOR_STUDENTS = MAIN + "veldanor_verification_students";
    public static final String GET_ATTENDANCE_RATIOS = MAIN + "get_attendance_ratios";
    public static final String GET_TIMETABLE = MAIN + "get_timetable";
    public static final String GET_ATTENDANCE = MAIN + "get_attendance";
    public static final String GET_TEACHER_STUDENT = MAIN + "get_teacher_student";
    public static final String GET_ACADEMY_TEACHER = MAIN + "get_academy_teacher";
    public static final String UPDATE_PASSWORD = MAIN + "teacher_update_password";
    public static final String GET_COMPLAINTS = MAIN + "get_complaint";
    public static final String ADD_COMPLAIN_COMMENT = MAIN + "add_comment";
    public static final String UPDATE_PROFILE = MAIN + "teacher_update";
    public static final String GET_IEUK_CERTIFICATE = MAIN + "get_ieuk_certificate";
    public static final String CHECK_STATUS = MAIN + "check_status";
    public static final String FEEDBACK_LIST = MAIN + "feedbacklist";
    public static final String LOGOUT = MAIN + "logout";
    public static final String GET_APP_VERSION = MAIN + "app_version";
    public static final String VERIFYEMAIL = MAIN + "verifyemail";
    public static final String VERIFYEMAILRESEND = MAIN + "verify_email_resend";
    /**
     * From here on, several paths use hyphens instead of underscores. The separator belongs to the
     * route and must be kept as written.
     */
    public static final String GET_STUDENT_ASSESSMENT_CERTIFICATE = MAIN + "get-student-assessment-certificate";
    public static final String GET_TEACHER_STUDENT_ASSESSMENT_CERTIFICATE = MAIN + "get-teacher-student-assessment-list";
    public static final String GET_STUDENT_PORTFOLIO_LIST = MAIN + "get-student-protfolio-list";
    public static final String GET_STUDENT_PORTFOLIO_PROGRESS = MAIN + "get-student-protfolio-progress";
    public static final String PREVIEW = MAIN + "preview";
    public static final String FEEDBACK_READ = MAIN + "feedback_read";
    public static final String GET_VERIFIER_STUDENT_DETAILS = MAIN + "get-verifier-student-details";
    public static final String GET_FUNCTIONAL_LANGUAGE = MAIN + "get-functional-language";
    /**
     * Both marking-list paths carry suffixes (_new and _new2) that are part of the route itself.
     */
    public static final String GET_IEUK_STUDENT_LIST_NEW = MAIN + "ieuk_student_list_new";
    public static final String GET_IEUK_STUDENT_MARKING_LIST_NEW = MAIN + "ieuk_student_marking_list_new2";
    public static final String GET_IEUK_STUDENT_BULK_MARKING = MAIN + "ieuk_student_bulk_marking";
    public static final String GET_ASSESSMENT_BY_CLASS = MAIN + "assessment_by_class";
    public static final String GET_STUDENT_PROGRESS = MAIN + "studentprogress";
    /**
     * The path strings are not unique across constants, so two names can address one route.
     */
    public static final String ADD_FEEDBACK = MAIN + "addfeedback";
}

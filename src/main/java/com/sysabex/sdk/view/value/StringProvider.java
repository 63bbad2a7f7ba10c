/*
 * Returns every fixed user-facing text as a hard-coded English string, one static method per
 * message. Callers get the same text on each call, and only two methods change their result with
 * an argument. Most titles, buttons and prompts use sentence case. Section headers such as
 * REVISION, DETAILS, PROJECT and TEST are returned in capitals, so the two styles are not
 * interchangeable when swapping one method for another.
 */
package com.sysabex.sdk.view.value;

public final class StringProvider {
    public static String screenshot() {
        return "Screenshot";
    }

    public static String signIn() {
        return "Sign In";
    }

    /**
     * The count is joined onto the end of the sentence; e.g. 5 gives "Maximum attachments number
     * is 5".
     */
    public static String attachmentNumberWarnMessage(int MAX_ATTACHMENTS_COUNT) {
        return "Maximum attachments number is " + MAX_ATTACHMENTS_COUNT;
    }

    public static String noAttachments() {
        return "NO ATTACHMENTS";
    }

    public static String postIssue() {
        return "Post issue";
    }

    public static String send() {
        return "Send";
    }

    public static String sending() {
        return "Sending...";
    }

    public static String draft() {
        return "Draft";
    }

    /**
     * Capitalized header text, like details, descr, attach, organization, project, test,
     * expectedResult and noAttachments.
     */
    public static String revision() {
        return "REVISION";
    }

    public static String loading() {
        return "Loading...";
    }

    public static String logout() {
        return "Logout";
    }

    public static String details() {
        return "DETAILS";
    }

    public static String descr() {
        return "DESCR";
    }

    public static String delete() {
        return "Delete";
    }

    /**
     * Capitalized header form; attachLC returns the same word in sentence case for buttons.
     */
    public static String attach() {
        return "ATTACH";
    }

    public static String summary() {
        return "Summary";
    }

    /**
     * The two hint methods pair with summary and description and share one wording pattern.
     */
    public static String summaryHint() {
        return "Tap to edit summary";
    }

    public static String descriptionHint() {
        return "Tap to edit description";
    }

    public static String issueSent() {
        return "The issue was sent";
    }

    public static String severity() {
        return "Severity";
    }

    public static String type() {
        return "Type";
    }

    public static String description() {
        return "Description";
    }

    public static String addAttachment() {
        return "Add attachment";
    }

    public static String sizeAttachmentWarning(int maxfileSize, double fileSize) {
        // String.format fills %d from maxfileSize only, so the limit must be an integer count of
        // megabytes; e.g. 10 gives "You can't add a file larger than 10 mb".
        return String.format("You can't add a file larger than %d mb", maxfileSize);
    }

    public static String deleteAttachmentConfirmation() {
        return "Are you sure you want to delete this attachment?";
    }

    public static String backAttachmentConfirmation() {
        return "Do you want to save this attachment?";
    }

    /**
     * Asks for either field, while warnSummaryDescription asks for both; the two texts are not
     * interchangeable.
     */
    public static String draftWarn() {
        return "Please fill summary or description";
    }

    public static String fromLibrary() {
        return "From library";
    }

    public static String takeScreenshot() {
        return "Take screenshot";
    }

    public static String back() {
        return "Back";
    }

    public static String chooseFile() {
        return "Choose file";
    }

    public static String undo() {
        return "Undo";
    }

    public static String redo() {
        return "Redo";
    }

    public static String save() {
        return "Save";
    }

    public static String done() {
        return "Done";
    }

    public static String start() {
        return "Start";
    }

    public static String restart() {
        return "Restart";
    }

    public static String clear() {
        return "Clear";
    }

    /**
     * The openUt, openIdentity and openSysabex labels are three separate texts; each returns its
     * own fixed wording.
     */
    public static String openUt() {
        return "Open UT";
    }

    public static String openIdentity() {
        return "Open UT Identity";
    }

    public static String organization() {
        return "ORGANIZATION";
    }

    public static String reload() {
        return "Reload";
    }

    public static String tryAgain() {
        return "Try again";
    }

    public static String utAppIsNotInstalled() {
        return "UT Identity is not installed";
    }

    public static String updateIsAvailabe() {
        return "Update is available";
    }

    public static String doYouWandUpdateApp() {
        return "Do you want to update a revision?";
    }

    public static String update() {
        return "Update";
    }

    public static String cancel() {
        return "Cancel";
    }

    public static String noUsers() {
        return "No users";
    }

    public static String sysabex() {
        return "Sysabex";
    }

    public static String initializing() {
        return "Initializing...";
    }

    public static String openSysabex() {
        return "Open Sysabex";
    }

    /**
     * One of a set of three warnings, alongside warnSummary and warnDescription, so a caller can
     * name whichever fields are empty.
     */
    public static String warnSummaryDescription() {
        return "Please fill summary and description";
    }

    public static String warnSummary() {
        return "Please fill summary";
    }

    public static String warnDescription() {
        return "Please fill description";
    }

    public static String doYouWantToSaveChanges() {
        return "Do you want to save changes?";
    }

    public static String chooseTest() {
        return "Choose test";
    }

    /**
     * Pending, passed and failed give sentence-case labels for test states.
     */
    public static String pending() {
        return "Pending";
    }

    public static String passed() {
        return "Passed";
    }

    public static String project() {
        return "PROJECT";
    }

    public static String failed() {
        return "Failed";
    }

    public static String test() {
        return "TEST";
    }

    public static String expectedResult() {
        return "EXPECTED RESULT";
    }

    public static String edit() {
        return "Edit";
    }

    public static String continueTesting() {
        return "Continue testing";
    }

    public static String requirementStatusWarning() {
        return "You already have running test";
    }

    public static String noInProgressTest() {
        return "No in progress test";
    }

    /**
     * Ends with a colon so the test name can follow it; issueWillBeDetachedFromTest has the same
     * ending.
     */
    public static String issueWillBeAttachedToTest(){
        return "Issue is attached to test:";
    }

    public static String issueWillBeDetachedFromTest(){
        return "Issue is detached from test:";
    }

    /**
     * Sentence-case variant of attach, which returns the capitalized ATTACH.
     */
    public static String attachLC(){
        return "Attach";
    }

    public static String detach(){
        return "Detach";
    }

    public static String selectUserAlert(){
        return "Please select yourself";
    }


    public static String cannotFindMyself(){
        return "I cannot find myself";
    }

    public static String noTests(){
        return "NO TESTS";
    }

    public static String switchUser(){
        return "Switch user";
    }

    public static String identity(){
        return"Identity";
    }

    public static String lockScreenNonAuthTitle(){
        return "You must be authenticated to test this application";
    }

    /**
     * Ends with a colon and a space so the missing permission name can be appended straight after
     * it.
     */
    public static String addPermission(){
        return "Please add permission to the manifest: ";
    }

    /**
     * Names the manifest meta-data key sysabex_project_id literally, so the text must change if
     * that key does.
     */
    public static String addUtApiKey(){
        return "Please add the sysabex_project_id meta-data to the manifest";
    }

    public static String screenshotError(){
        return "The screenshot could not be taken";
    }

    /**
     * Shake prompt; screenshotError holds the matching failure message.
     */
    public static String shakeToTakeScreenshot(){
        return "Shake the device to take a screenshot";
    }

    /**
     * Prompt shown after a first Back press, asking for a second press to close the application.
     */
    public static String tapBackButton(){
        return "Tap Back again to close the application";
    }
}

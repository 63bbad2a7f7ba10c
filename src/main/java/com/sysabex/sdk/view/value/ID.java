/*
 * Holds named integer identifiers, one per screen element such as buttons, labels, lists and
 * editor bars. The values are not in declaration order: most run from 1 to 44, and a separate
 * block runs from 100 to 106. Checked one by one, every value is distinct. A new identifier must
 * take an unused number, such as 45 or 107, so that no two elements share one.
 */
package com.sysabex.sdk.view.value;

public final class ID {

    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private ID() {
    }

    /**
     * The run from 1 to 39 covers the organization, revision, user, issue form, file picker and
     * image editor elements.
     */
    public final static int OrgName = 1;
    public final static int RevisionName = 2;
    public final static int RevisionCode = 3;
    public final static int RevisionImg = 4;
    public final static int PostIssueBtn = 5;
    public final static int UserImg = 6;
    public final static int UserName = 7;
    public final static int UserRole = 8;
    public final static int UserItemImg = 9;
    public final static int UserList = 10;
    public final static int Summary = 11;
    public final static int TypeSelector = 12;
    public final static int SeveritySelector = 13;
    public final static int AttachmentsHolder = 14;
    public final static int ScreenshotBtn = 15;
    public final static int LibraryBtn = 16;
    public final static int AttachmentImage = 17;
    public final static int DeleteBtn = 18;
    public final static int FilePath = 19;
    public final static int BackBtn = 20;
    public final static int FileList = 21;
    public final static int FileName = 22;
    public final static int UndoBtn = 23;
    public final static int RedoBtn = 24;
    public final static int EditingImage = 25;
    public final static int EditImageBar = 26;
    public final static int EditImageBarLabelWrapper = 27;
    public final static int ColorLabel = 28;
    public final static int LineBtn = 29;
    public final static int TextBtn = 30;
    public final static int CropBtn = 31;
    public final static int ArrowBtn = 32;
    /**
     * Declared among the editor buttons but numbered 102, inside the 100 to 106 block, so 33
     * follows straight on from 32 in the next declarations.
     */
    public final static int MarkerBtn = 102;
    public final static int SaveBtn = 33;
    public final static int ClearBtn = 34;
    public final static int ColorHolder = 35;
    public final static int PostDraftBtn = 36;
    public final static int EditBtn = 37;
    public final static int TopBackBtn = 38;
    public final static int UserView = 39;
    /**
     * Values 100, 101 and 103 to 106 form the second block, for the cancel and done buttons and
     * the top and bottom painter and editor layouts.
     */
    public final static int CancelBtn = 100;
    public final static int DoneBtn = 101;
    public final static int TopEditorControlLayout = 103;
    public final static int TopEditorPainterControlLayout = 104;
    public final static int TopPainterView = 105;
    public final static int BottomPainterControl = 106;
    /**
     * Numbering resumes at 40 after the 100 block and runs through 44.
     */
    public final static int AddLibAttachmentBtn = 40;
    public final static int TakeScreenshotBtn = 41;
    public final static int DescriptionTxt = 42;
    public final static int HeaderCntr = 43;
    public final static int TopBackBtn2 = 44;
}

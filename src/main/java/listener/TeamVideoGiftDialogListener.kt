package listener

/** Listens to the gift dialog of a team video room. */
interface TeamVideoGiftDialogListener

package R

/** Marks a fragment shown over MainActivity's tabs that reaches back to its activity (the PiP window). */
interface ActivityTarget

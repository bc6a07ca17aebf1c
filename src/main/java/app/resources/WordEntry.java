/*
 * Carries one row's id, hwd, homnum, pos, frequent value and two date strings in public mutable
 * fields. Each constructor sets the fields it is given and sets every other String to "" and
 * frequent to 0, so a String field is null only if a null argument was passed.
 */
package app.resources;

public class WordEntry
{
    public int id;
    public String homnum, pos, hwd;
    public int frequent;
    public String entryDate;
    public String notificationDate;

    public WordEntry(int id, String hwd)
    {
        this.id = id;
        this.hwd = hwd;
        pos = homnum = entryDate = notificationDate= "";
        frequent=0;
    }

    /**
     * The second argument is homnum, not hwd as in the two-argument form; hwd stays "".
     */
    public WordEntry(int id, String homnum, String pos)
    {
        this.id = id;
        this.homnum = homnum;
        this.pos = pos;

        hwd = entryDate = notificationDate= "";
        frequent=0;
    }

    public WordEntry(int id, String hwd, String homnum, String entryDate, String notificationDate, int frequent)
    {
        this.id = id;
        this.hwd = hwd;
        this.homnum = homnum;
        this.entryDate = entryDate;
        this.notificationDate = notificationDate;
        this.frequent=frequent;
        pos = "";
    }
    public WordEntry(int id, String hwd, String homnum, String entryDate, String notificationDate)
    {
        this.id = id;
        this.hwd = hwd;
        this.homnum = homnum;
        this.entryDate = entryDate;
        this.notificationDate = notificationDate;
        pos = "";
        frequent=0;

    }

    /**
     * Chosen over (int, String) because the second argument is an int; every String field becomes
     * "".
     */
    public WordEntry(int id,  int frequent)
    {
        this.id = id;
        this.hwd = homnum = entryDate = notificationDate= "";
        this.frequent=frequent;
        pos = "";

    }
}

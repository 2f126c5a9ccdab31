/*
 * Enumerates the level groups offered to the player; each constant bundles a name string, the ids
 * of the levels it contains, a display label and a drawable used as its button background.
 * getLevelIds returns the enum's own array rather than a copy.
 */
package city.citybreak.quiz.quiz;

import city.citybreak.quiz.R;

public enum Continent {
    TOP_CITIES("top_cities",new int[]{1,2},"Top Cities", R.drawable.button_top_cities),
    EUROPE("europe_trip",new int[]{3,4},"Eurotrip", R.drawable.button_europe),
    ASIA("asia_africa",new int[]{5,6},"Asia & Africa", R.drawable.button_asia_africa),
    AMERICA_CITIES("america_cities",new int[]{7,8},"Americas",R.drawable.button_americas),
    /**
     * SPECIAL_LEVELS holds levels 9 to 11, the ids for which QuizFactory counts 40 questions
     * instead of 20.
     */
    SPECIAL_LEVELS("special_levels",new int[]{9,10,11},"Special levels",R.drawable.button_specials);

    private Continent(String xmlName,int[] levels,String levelName,int backgroundResoure){
        this.xmlName=xmlName;
        this.levelIds=levels;
        this.levelName=levelName;
        this.backgroundResoure = backgroundResoure;
    }
    private String xmlName;
    private int[] levelIds;
    private String levelName;
    private int backgroundResoure;

    public String getXmlName() {
        return xmlName;
    }

    public int[] getLevelIds() {
        return levelIds;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getBackgroundResoure() {
        return backgroundResoure;
    }
}

package us.co.talsarex.common.test;

/**
 * A bean that the data-driven tests read through Castor's default binding.
 */
public class SampleBean {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

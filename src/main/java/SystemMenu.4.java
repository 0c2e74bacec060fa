import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SystemMenu implements CommandListener
{
public static int screenSizeW = 176, screenSizeH = 208;
public static PetData[] pets;
public static MySprite[] roles; //主角
int allLenght;//宠物和主角总行数

private Image fire, lv, jmtp, maxnumbers,minnumbers;
static int fyIndex = 0;
String petName;
static int petIndex = 0; /**被选中的宠物*/
static byte rowPet = 3;


private void drawBaseInfo(Graphics g ){
    int x1 = 19,y1 = 33;

    // Row 0 is always the main role and pets fill rows 1 onward, so a null pets array still leaves
    // one row to show.
    if( pets != null ) allLenght = pets.length + 1;
    else allLenght = 1;
    // Three boxes are always drawn, 43 pixels apart (40 high plus a 3-pixel gap), so unused slots
    // stay as empty boxes.
    for( int i = 0; i < 3; i++ ){
        g.setColor( 0x86bde7 );
        g.fillRect( x1, y1+i*43, 138, 40 );
        g.drawRect( x1, y1+i*43, 138, 40 );
    }
    
    for( int i = 0; i < rowPet; i++ ){
        // Slots past the last row get no text.
        if( fyIndex + i < allLenght ){
            // petIndex is the on-screen slot from 0 to rowPet-1, not the absolute row, so it stays
            // relative to the page offset fyIndex.
            if( i == petIndex ){
                g.setColor( 0xFFFFFF );
                g.fillRect( x1, y1+petIndex*43, 138, 40 );
                g.drawRect( x1, y1+petIndex*43, 138, 40 );
            }
            g.setColor( 0x05498d );
            if( fyIndex + i == 0 ){
                // With a non-negative fyIndex, this branch only runs for slot 0, so the i*43 row
                // offset is left out.
                g.drawString( roles[0].name,x1 + 2, y1 + 2, 20 );
                boolean haveTwo = false;
                for( int j = 0; j < roles[0].roleStutas.length; j++ ){
                    if( roles[0].roleStutas[j] > 0 ){
                        // The first positive entry takes the first icon slot, and any later ones
                        // go to the second slot.
                        if( haveTwo == false ){
                            Tools.drawClipImg( g,fire , 14,14,j,x1 + 5+ 2 +Tools.myFont.stringWidth("宠")*4, y1 + 2, 20, 0);
                            Tools.drawNumberImage( g, roles[0].roleStutas[j], x1 + 5+ 2 +Tools.myFont.stringWidth("宠")*4+fire.getWidth()/4 + 2, y1 + 2,maxnumbers , 7,11, 20);
                            haveTwo = true;
                        }else {
                            Tools.drawClipImg( g,fire , 14,14, j,x1 + 5+ 2 +Tools.myFont.stringWidth("宠")*4 + fire.getWidth()/4 + 2 + 7 + 3, y1 + 2,20, 0 );
                            Tools.drawNumberImage( g, roles[0].roleStutas[j], x1 + 5+ 2 +Tools.myFont.stringWidth("宠")*4 + fire.getWidth()/4 + 2 + 7 + 3 + fire.getWidth()/4 + 2, y1 + 2, maxnumbers, 7,11,20);
                        }

                    }
                }
                //等级
                g.drawImage( lv,x1 + 2 ,y1 + 2 + Tools.FONT_ROW_SPACE + 1, 20 );
                Tools.drawNumberImage( g, roles[0].statusData[0], x1+2 +lv.getWidth() + 5,y1 + 2 + Tools.FONT_ROW_SPACE + 1, maxnumbers, 7,11,  20 );
                //经验
                Tools.drawClipImg( g, jmtp, 24, 11, 0, x1 + 2 +lv.getWidth() + 5+24,y1 + 2 + Tools.FONT_ROW_SPACE + 1,20, 0 );
                // Anchor 24 is TOP|RIGHT, so the current value ends 3 pixels left of the
                // separator, and the max value starts 9 pixels right of it.
                Tools.drawNumberImage( g, roles[0].statusData[3], x1+lv.getWidth() + 5+72+1,y1 + 2 + Tools.FONT_ROW_SPACE + 2, minnumbers, 7,10,   24);
                g.drawRegion( minnumbers, 70, 0, 5,10, 0 , x1+2+lv.getWidth() + 5 + 72 + 2,y1 + 2 + Tools.FONT_ROW_SPACE + 2,   20 );//分割好
                Tools.drawNumberImage( g, roles[0].statusData[16], x1+2+lv.getWidth() + 5 + 72 + 2 +9,y1 + 2 + Tools.FONT_ROW_SPACE + 2, minnumbers, 7,10,   20 );
            }else{
                // Subtract one because absolute row 0 belongs to roles[0].
                String petName = pets[fyIndex + i - 1].petName;
                g.drawString( petName,x1 + 2, y1+2+i*43, 20 );
                boolean haveTwo = false;
                for( int j = 0; j < pets[fyIndex + i - 1].btBatAttrib.length; j++ ){
                    if( pets[fyIndex + i - 1].btBatAttrib[j] > 0 ){
                        if( haveTwo == false ){
                            Tools.drawClipImg( g,fire , 14,14, j, x1 + 5+ 2+Tools.myFont.stringWidth("宠")*4, y1 + 2 + i*43, 20, 0 );
                            Tools.drawNumberImage( g, pets[fyIndex + i - 1].btBatAttrib[j], x1 + 5+2+Tools.myFont.stringWidth("宠")*4+fire.getWidth()/4 + 2, y1 + 2+i*43,maxnumbers, 7,11, 20);
                            haveTwo = true;
                        }else {
                            Tools.drawClipImg( g,fire , 14,14, j,x1 + 5+ 2  +Tools.myFont.stringWidth("宠")*4 + fire.getWidth()/4 + 2 + 7 + 3, y1 + 2+i*43, 20, 0 );
                            Tools.drawNumberImage( g, pets[fyIndex + i - 1].btBatAttrib[j],x1 + 5+ 2 +Tools.myFont.stringWidth("宠")*4 + fire.getWidth()/4 + 2 + 7 + 3 + fire.getWidth()/4 + 2, y1 + 2+i*43, maxnumbers, 7,11,20);
                        }
                    }
                }
               //等级
                g.drawImage( lv,x1 + 2 ,y1 + 2 + Tools.FONT_ROW_SPACE + 1 + i*43, 20 );
                Tools.drawNumberImage( g, pets[fyIndex + i - 1].petStData[0], x1 + 2 +lv.getWidth() + 5,y1 + 2 + Tools.FONT_ROW_SPACE + 1 + i*43,maxnumbers,7,11, 20 );
                //经验
                Tools.drawClipImg( g, jmtp, 24, 11, 0, x1 + 2 +lv.getWidth() + 5 +24,y1 + 2 + Tools.FONT_ROW_SPACE + 1 + i*43,20, 0 );
                Tools.drawNumberImage( g, pets[fyIndex + i - 1].petStData[1], x1+lv.getWidth() + 5+72+1,y1 + 2 + Tools.FONT_ROW_SPACE + 2 + i*43, minnumbers, 7,10,  24 );
                g.drawRegion( minnumbers, 70, 0, 5,10, 0 , x1+2+lv.getWidth() + 5 + 72 + 2,y1 + 2 + Tools.FONT_ROW_SPACE + 2 + i*43,   20 );//分割好
                Tools.drawNumberImage( g, pets[fyIndex + i - 1].petStData[2], x1+2+lv.getWidth() + 5 + 72 + 2 +9,y1 + 2 + Tools.FONT_ROW_SPACE + 2 + i*43, minnumbers, 7,10,   20 );

            }
        }
        MyTools.drawAngle( g,x1 - 3,y1 - 5 + petIndex*43,138,40, true);
    }
    g.setColor( 0x0869aa );
    // Anchor 17 is TOP|HCENTER, so the prompt is centred horizontally, 24 pixels above the bottom.
    g.drawString( "选择使用目标", screenSizeW/2, screenSizeH - 24, 17 );
}
}// end of file SystemMenu.java

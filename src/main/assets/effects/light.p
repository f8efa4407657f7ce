- Image Path -
light.png
